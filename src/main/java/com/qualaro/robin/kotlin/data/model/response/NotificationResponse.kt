/*
 * Reads the notifications inbox. Each entry's sent date arrives as sent_date and stays a string,
 * and every field may be null.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** The notifications inbox. */
data class NotificationResponse(
    val status: String? = null,
    val notifications: List<Notification>? = null
) {
    data class Notification(
        val id: String? = null,
        val title: String? = null,
        val message: String? = null,
        val image: String? = null,
        val link: String? = null,
        @SerializedName("sent_date") val sentDate: String? = null
    )
}
