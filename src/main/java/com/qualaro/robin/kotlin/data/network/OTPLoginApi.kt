/*
 * Posts a phone or email login request, and both are answered with LoginResponse. It also posts a
 * verify request, answered with OtpVerifyResponse. All data travels in the JSON bodies and none in
 * the query.
 */
package com.qualaro.robin.kotlin.data.network

import app.login.request.LoginWithEmailRequest
import app.login.request.LoginWithPhoneRequest
import app.login.request.OtpVerifyRequest
import app.login.response.LoginResponse
import app.login.response.OtpVerifyResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

// Built on RetrofitProvider.getOtpLoginRetrofit() (OTP_LOGIN_BASE_API_URL)
interface OTPLoginApi {
    @POST("/otp/login/phone")
    fun loginWithPhoneNumberAsync(@Body loginWithPhoneRequest: LoginWithPhoneRequest): Deferred<LoginResponse>

    @POST("/otp/login/email")
    fun loginWithEmailAsync(@Body loginWithEmailRequest: LoginWithEmailRequest): Deferred<LoginResponse>

    @POST("/otp/verify")
    fun verifyOTPAsync(@Body otpVerifyRequest: OtpVerifyRequest): Deferred<OtpVerifyResponse>
}
