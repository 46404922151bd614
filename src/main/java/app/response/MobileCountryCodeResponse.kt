/*
 * Gson model of the country code reply; JSON "dial_code" maps to dialCode, and every field is
 * nullable and stays null when its key is absent.
 */
package app.response

import com.google.gson.annotations.SerializedName

/** Phone country codes for the register form. */
data class MobileCountryCodeResponse(
    val status: String? = null,
    val data: List<CountryCode>? = null
) {
    data class CountryCode(
        val name: String? = null,
        val code: String? = null,
        @SerializedName("dial_code") val dialCode: String? = null
    )
}
