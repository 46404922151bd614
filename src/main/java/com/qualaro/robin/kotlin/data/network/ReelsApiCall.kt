/*
 * Retrofit endpoint that fetches a page of reels for an app id by page number and cursor, parsed
 * into a ReelsResponse and awaited through a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.ReelsResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface ReelsApiCall {
    @GET("/api/v1/product/reels")
    fun getReelsVideosAsync(@Query("appid") appId: String,
                            @Query("page") page: Int,
                            @Query("cursor") cursor: String,
    ): Deferred<ReelsResponse>
}
