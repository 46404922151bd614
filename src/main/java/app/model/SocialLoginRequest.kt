/*
 * Request body for sign-in with a provider token; the name fields are optional, and Gson leaves
 * them out when null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SocialLoginRequest(
    val provider: String,
    val token: String,
    val email: String,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null
)
