/*
 * Fetches an order's reorder list and posts a product-availability request. The caller supplies
 * the availability URL and its JSON RequestBody, and because the URL is an @Url, it may point at a
 * host other than the base URL.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ReOrderApi {
    @GET("/api/reorder")
    fun getReOrderListAsync(
        @Query("appid") appId: String, @Query("orderid") orderId: String,
        @Query("market") market: String?
    ): Deferred<ResponseBody>

    // Availability check: the caller gives the URL and the JSON body
    @POST
    fun getAvailableProductAsync(@Url url: String, @Body body: RequestBody): Deferred<ResponseBody>
}
