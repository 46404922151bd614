package app.login.request

import com.google.gson.annotations.SerializedName

/** The code the customer received, with the phone or e-mail it went to. */
data class OtpVerifyRequest(
    val appid: String,
    val otp: String,
    val phone: String? = null,
    val email: String? = null,
    @SerializedName("country_code") val countryCode: String? = null
)
