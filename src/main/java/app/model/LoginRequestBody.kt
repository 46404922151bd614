package app.model

/** Backend login of a customer. */
data class LoginRequestBody(
    val appid: String,
    val email: String,
    val password: String
)
