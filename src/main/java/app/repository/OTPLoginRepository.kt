/*
 * Declares two login calls, by phone number and by email, which both yield a LoginResponse, and an
 * OTP check that yields an OtpVerifyResponse. The factory requires a Context at args[0] and an
 * OTPLoginApi at args[1] and builds OTPLoginRepositoryImpl from them.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.login.request.LoginWithEmailRequest
import app.login.request.LoginWithPhoneRequest
import app.login.request.OtpVerifyRequest
import app.login.response.LoginResponse
import app.login.response.OtpVerifyResponse
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.network.OTPLoginApi

interface OTPLoginRepository {
    companion object {
        @JvmField
        val FACTORY = OTPLoginRepositoryFactory
    }
    object OTPLoginRepositoryFactory : ServiceFactory<OTPLoginRepository>() {
        override fun create(args: Array<Any>): OTPLoginRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is OTPLoginApi) { "args[1] must be a OTPLoginRepository" }
                val otpLoginApi = args[1] as OTPLoginApi

                return OTPLoginRepositoryImpl(context, otpLoginApi)
            } catch (e: Exception) {
                // A wrong argument type or an args array that is too short ends up here. It is
                // rethrown as a RuntimeException that keeps only the message text.
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun loginWithPhoneNumber(loginWithPhoneRequest: LoginWithPhoneRequest):Task2<LoginResponse>
    fun loginWithEmail(loginWithEmailRequest: LoginWithEmailRequest):Task2<LoginResponse>
    fun verifyOtp(otpVerifyRequest: OtpVerifyRequest): Task2<OtpVerifyResponse>
}
