/*
 * Fetches one replay by its id, placed as a path segment, or a replay collection filtered by
 * category, limit, start_time and video_id. limit and start_time go out unchanged as the caller's
 * strings.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import replay.ReplayCollection
import replay.ReplayLiveVideo
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReplayLiveVideoApi {
    @GET("/api/replay/{id}")
    fun getReplayLiveVideoAsync(
        @Path("id") id: String, @Query("appid") appId: String
    ): Deferred<ReplayLiveVideo>

    @GET("/api/replay/collection")
    fun getReplayCollectionAsync(
        @Query("category") category: String, @Query("appid") appId: String,
        @Query("limit") limit: String, @Query("start_time") startTime: String,
        @Query("video_id") videoId: String
    ): Deferred<ReplayCollection>
}
