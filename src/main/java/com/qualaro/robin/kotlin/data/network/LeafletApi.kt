/*
 * Declares the two price-testing calls. Register posts the request body under the store's appid.
 * Update sends a PUT to a URL the caller supplies, with the caller's Authorization value passed
 * through verbatim, and both replies are parsed into LeafletResponse.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.robin.kotlin.data.model.response.LeafletResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

// Price-testing device registration
interface LeafletApi {
    @POST("/api/pricetesting/register")
    fun registerPriceTesting(
        @Query("appid") appId: String, @Body leafletRegisterRequestBody: LeafletRegisterRequestBody
    ): Deferred<LeafletResponse>

    @PUT
    fun updatePriceTesting(
        @Header("Authorization") header: String, @Url url: String,
        @Body leafletUpdateRequestBody: LeafletUpdateRequestBody
    ): Deferred<LeafletResponse>
}
