/*
 * Fetches a customer's orders and one order's reorder list as raw bodies for the caller to parse.
 * Both take a nullable market, which Retrofit omits from the query when it is null.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface MyOrdersApi {
    @GET("/api/orders")
    fun getOrdersAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String,
        @Query("market") market: String?
    ): Deferred<ResponseBody>

    @GET("/api/reorder")
    fun getReOrderListAsync(
        @Query("appid") appId: String, @Query("orderid") orderId: String,
        @Query("market") market: String?
    ): Deferred<ResponseBody>
}
