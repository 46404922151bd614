/*
 * Gson-mapped login reply with status, message and the code's length.
 */
package app.login.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("otp_length") val otpLength: Int? = null
)
