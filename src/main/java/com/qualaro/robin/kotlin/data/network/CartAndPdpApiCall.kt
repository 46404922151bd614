package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse
import kotlinx.coroutines.Deferred
import app.model.RazorpayRequest
import app.model.ShopFloOCCRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

//API call for Shopflo and other payments
interface CartAndPdpApiCall {

    //for Shopflo
    @POST("/api/shop-flo-checkoutv2")
    fun postShopFloOCCAsync(@Body shopFloOCCRequestBody: ShopFloOCCRequestBody) :
            Deferred<ShopFloOccResponse>

    //for other payments
    @POST
    fun initRazorpayAsync(
        @Url url: String, @Query("appid") appId: String,
        @Body razorpayRequestBody: RazorpayRequest,
    ): Deferred<ApiResponse>
}
