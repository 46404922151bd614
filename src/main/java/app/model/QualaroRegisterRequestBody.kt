package app.model

import com.google.gson.annotations.SerializedName

/** Backend registration of a customer. */
data class QualaroRegisterRequestBody(
    val appid: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    val password: String,
    val phone: String? = null
)
