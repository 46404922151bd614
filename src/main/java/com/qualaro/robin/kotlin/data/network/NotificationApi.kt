/*
 * Fetches the app's notifications, parsed into NotificationResponse, and sends first_open_time
 * unchanged as the caller's string.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.NotificationResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationApi {
    @GET("/api/notifications")
    fun getNotificationsAsync(
        @Query("appid") appId: String, @Query("first_open_time") firstOpenTime: String
    ): Deferred<NotificationResponse>
}
