package app.login.request

import com.google.gson.annotations.SerializedName

/** Asks for a login code sent to a phone number. */
data class LoginWithPhoneRequest(
    val appid: String,
    @SerializedName("country_code") val countryCode: String,
    val phone: String
)
