/*
 * Reads the store credit for an addressid and posts a retrieve request for it, sending appid and
 * addressid as query parameters in both. Only the read is parsed, into RewardsResponse, and the
 * retrieve returns a raw body.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.RetrieveStoreCreditRequest
import com.qualaro.robin.kotlin.data.model.response.RewardsResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Store credit
interface RewardsApi {
    @GET("/api/storecredit")
    fun getStoreCredits(
        @Query("appid") appId: String, @Query("addressid") addressId: String
    ): Deferred<RewardsResponse>

    @POST("/api/storecredit/retrieve")
    fun retrieveStoreCredit(
        @Query("appid") appId: String, @Query("addressid") addressId: String,
        @Body retrieveStoreCreditRequest: RetrieveStoreCreditRequest
    ): Deferred<ResponseBody>
}
