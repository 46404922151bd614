package app.model

/** A push to send from the store tools; android and ios choose the platforms. */
data class PushNotificationRequest(
    val title: String,
    val message: String,
    val android: Boolean,
    val ios: Boolean,
    val image: String? = null,
    val link: String? = null
)
