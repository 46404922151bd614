/*
 * Declares zipcode validation, which returns the raw ResponseBody for a ZipcodeCheck. Its factory
 * requires a Context at args[0] and a ZipcodeValidatorApi at args[1] and builds
 * ZipcodeValidatorRepositoryImpl from them.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.ZipcodeCheck
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.network.ZipcodeValidatorApi
import okhttp3.ResponseBody

interface ZipcodeValidatorRepository {
    companion object {
        @JvmField
        val FACTORY = ZipcodeValidatorRepositoryFactory
    }
    object ZipcodeValidatorRepositoryFactory : ServiceFactory<ZipcodeValidatorRepository>() {
        override fun create(args: Array<Any>): ZipcodeValidatorRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is ZipcodeValidatorApi) { "args[1] must be a ZipcodeValidatorRepository" }
                val zipcodeValidatorApi = args[1] as ZipcodeValidatorApi

                return ZipcodeValidatorRepositoryImpl(context, zipcodeValidatorApi)
            } catch (e: Exception) {
                // Any failure in the checks or casts above is rethrown as a RuntimeException with
                // the original message.
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun validateZipcode(zipcodeValidatorRequest: ZipcodeCheck): Task2<ResponseBody>

}
