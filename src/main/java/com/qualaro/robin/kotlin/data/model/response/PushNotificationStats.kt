package com.qualaro.robin.kotlin.data.model.response

/** Delivery and open figures of one sent push notification. */
data class PushNotificationStats(
    val head: Text = Text(),
    val body: Text = Text(),
    val total_device: String? = null,
    val total_open: String? = null,
    val ctr: String? = null,
    val campaign_name: String? = null,
    val sent_date: String? = null
) {
    /** A text per language. */
    data class Text(val en: String? = null)
}
