/*
 * Retrofit endpoint that fetches a fresh token response for an app id, returned as a Deferred the
 * caller awaits.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.SfTokenResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface RefreshTokenApi {
    @GET("/api/refresh/sf-token?")
    fun getSFToken(
        @Query("appid") appId: String
    ): Deferred<SfTokenResponse>

}
