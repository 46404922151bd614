/*
 * Declares user registration, mobile country code, tagShopifyUser and store credit calls, each
 * returned as a Task2. A companion factory expects a Context at args[0] and a RegisterApi at
 * args[1].
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.factory.ServiceFactory
import app.model.QualaroRegisterRequestBody
import app.response.MobileCountryCodeResponse
import com.qualaro.robin.kotlin.data.network.RegisterApi
import okhttp3.ResponseBody

interface RegisterRepository {

    companion object : ServiceFactory<RegisterRepository>() {

        override fun create(vararg args: Any): RegisterRepository {
            // The type checks run in order, so a bad Context is reported before the API argument
            // is checked. Every error, including too few arguments, is rethrown as a
            // RuntimeException that keeps only the message.
            try {

                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context

                if (args[1] !is RegisterApi) {
                    throw IllegalArgumentException("args[1] must be a RegisterRepository")
                }
                val registerApi = args[1] as RegisterApi

                return RegisterRepositoryImpl(registerApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun registerQualaroUser(qualaroRegisterRequestBody: QualaroRegisterRequestBody): Task2<ResponseBody>
    fun getMobileCountryCode(): Task2<MobileCountryCodeResponse>
    fun tagShopifyUser(): Task2<ResponseBody>
    fun getStoreCredits(): Task2<ResponseBody>
}
