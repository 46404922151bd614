package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** One page of sent push notifications with their figures. */
data class PushNotificationAnalyticsResponse(
    val status: String? = null,
    val data: ArrayList<PushNotificationStats> = ArrayList(),
    @SerializedName("total_pages") val totalPages: Int = 0
)
