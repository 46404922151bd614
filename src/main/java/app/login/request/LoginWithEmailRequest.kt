package app.login.request

/** Asks for a login code sent to an e-mail address. */
data class LoginWithEmailRequest(
    val appid: String,
    val email: String
)
