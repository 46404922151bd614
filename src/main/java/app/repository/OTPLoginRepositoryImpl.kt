/*
 * Implements OTPLoginRepository with one Task2 per call. Each task is constructed with
 * Dispatchers.Default and Dispatchers.Main and awaits the matching OTPLoginApi request in
 * computeResult. Phone and email logins share the LoginResponse result type, so callers can handle
 * both the same way, while OTP verification returns its own OtpVerifyResponse. No request is sent
 * until the Task2 runs computeResult, and any failure from await propagates out of it uncaught.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.login.request.LoginWithEmailRequest
import app.login.request.LoginWithPhoneRequest
import app.login.request.OtpVerifyRequest
import app.login.response.LoginResponse
import app.login.response.OtpVerifyResponse
import com.qualaro.robin.kotlin.data.network.OTPLoginApi
import kotlinx.coroutines.Dispatchers

class OTPLoginRepositoryImpl(
    private val context: Context,
    private val otpLoginApi: OTPLoginApi
) : OTPLoginRepository {
    /**
     * Only the request object is forwarded here. Unlike the analytics and cart calls, no url or
     * appId is added.
     */
    override fun loginWithPhoneNumber(loginWithPhoneRequest: LoginWithPhoneRequest): Task2<LoginResponse> {
        return object : Task2<LoginResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): LoginResponse {
                val call = otpLoginApi.loginWithPhoneNumberAsync(loginWithPhoneRequest)
                return call.await()
            }
        }
    }

    override fun loginWithEmail(loginWithEmailRequest: LoginWithEmailRequest): Task2<LoginResponse> {
        return object : Task2<LoginResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): LoginResponse {
                val call = otpLoginApi.loginWithEmailAsync(loginWithEmailRequest)
                return call.await()
            }
        }
    }

    override fun verifyOtp(otpVerifyRequest: OtpVerifyRequest): Task2<OtpVerifyResponse> {
        return object : Task2<OtpVerifyResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): OtpVerifyResponse {
                val call = otpLoginApi.verifyOTPAsync(otpVerifyRequest)
                return call.await()
            }
        }
    }
}
