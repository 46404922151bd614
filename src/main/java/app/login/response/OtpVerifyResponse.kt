package app.login.response

import com.google.gson.annotations.SerializedName

/** A verified code gives a multipass token that signs the customer in to the store. */
data class OtpVerifyResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("multipass_token") val multipassToken: String? = null,
    val email: String? = null
)
