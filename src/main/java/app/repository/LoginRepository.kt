/*
 * Declares the login-related operations, each returning a Task2 that yields a raw ResponseBody or,
 * for account deletion, a DeleteAccountResponse. Callers get an implementation through
 * FACTORY.create(context, loginApi), which checks the argument types and returns a
 * LoginRepositoryImpl wrapping the given LoginApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import com.qualaro.robin.kotlin.data.model.response.DeleteAccountResponse
import com.qualaro.robin.kotlin.data.network.LoginApi
import okhttp3.ResponseBody
import app.model.LoginRequestBody
import app.model.SocialLoginRequest
import app.factory.ServiceFactory

interface LoginRepository {

    fun getStoreCredits() : Task2<ResponseBody>
    fun tagShopifyUser() : Task2<ResponseBody>

    fun loginWithSocial(socialLoginRequest: SocialLoginRequest) : Task2<ResponseBody>
    fun qualaroLogin(qualaroLoginRequestBody: LoginRequestBody) : Task2<ResponseBody>
    fun getCountryList() : Task2<ResponseBody>
    fun deleteAccount(appId: String, customerId: String) : Task2<DeleteAccountResponse>
    class LoginRepositoryFactory private constructor() : ServiceFactory<LoginRepository>() {
        // Expects args[0] to be a Context and args[1] to be a LoginApi. A wrong type, or fewer
        // than two arguments, throws an exception that is caught here and rethrown as a
        // RuntimeException carrying only its message text, without the original exception as
        // cause.
        public override fun create(vararg args: Any?): LoginRepository? {
            try {
                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context: Context = args[0] as Context
                if (args[1] !is LoginApi) {
                    throw IllegalArgumentException("args[1] must be a LoginRepository")
                }
                val loginApi = args[1] as LoginApi
                return LoginRepositoryImpl(context, loginApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }

        companion object {
            /**
             * Gets instance.
             *
             * @return the instance
             */
            val instance: LoginRepositoryFactory = LoginRepositoryFactory()
        }
    }

    companion object {
        /**
         * Refers to the single instance held in LoginRepositoryFactory's companion, because the
         * factory's private constructor blocks construction from outside that class.
         */
        val FACTORY: LoginRepositoryFactory = LoginRepositoryFactory.instance
    }
}
