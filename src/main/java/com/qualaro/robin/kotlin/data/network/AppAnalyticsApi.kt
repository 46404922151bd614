/*
 * Reads an app's analytics dashboard and its push notification figures, the latter one page at a
 * time.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface AppAnalyticsApi {
    @GET("/api/analytics/app")
    fun fetchAppAnalyticsAsync(@Query("appid") appId: String): Deferred<AppAnalyticsResponse>

    /**
     * page goes as a string, and the response's total_pages tells how many pages there are to ask
     * for.
     */
    @GET("/api/analytics/push")
    fun fetchPushNotificationAnalyticsAsync(
        @Query("appid") appId: String, @Query("page") page: String
    ): Deferred<PushNotificationAnalyticsResponse>
}
