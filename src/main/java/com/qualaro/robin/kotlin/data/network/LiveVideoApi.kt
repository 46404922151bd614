/*
 * Fetches an app's live videos as LiveVideoData, and a null market leaves the market parameter out
 * of the query.
 */
package com.qualaro.robin.kotlin.data.network

import app.livevideo.LiveVideoData
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface LiveVideoApi {
    @GET("/api/livevideos")
    fun audienceLiveVideoDataAsync(
        @Query("appid") appId: String, @Query("market") market: String?
    ): Deferred<LiveVideoData>
}
