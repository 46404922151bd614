/*
 * Status and message of a push notification request.
 */
package com.qualaro.robin.kotlin.data.model.response

data class PushNotificationResponse(
    val status: String? = null,
    val message: String? = null
)
