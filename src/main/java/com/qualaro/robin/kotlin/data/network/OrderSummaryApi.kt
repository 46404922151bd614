/*
 * Retrofit endpoints for order-summary rewards: fetching redemption options and a user's credit
 * points as Call objects, and redeeming for a coupon through a suspend POST. Every endpoint takes
 * its full URL from the caller.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.YotpoUserCreditPointsResponse
import app.model.RedeemCouponRequest
import app.model.RedeemCouponResponse
import app.model.YotpoRedemptionOptionsResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface OrderSummaryApi {
    @GET
    fun getYotpoRedemptionOptions(
        @Url url:String,
        @Query("appid") appId:String
    ):Call<YotpoRedemptionOptionsResponse>

    /**
     * Both GETs send "appid" as a query parameter; this one also sends the user's email.
     */
    @GET
    fun getYotpoUserCreditPoints(
        @Url url:String,
        @Query("appid") appId:String,
        @Query("email") email:String
    ):Call<YotpoUserCreditPointsResponse>

    @POST
    suspend fun getCouponWithTheRedemptionId(
        @Url url:String, @Body redeemCouponRequest: RedeemCouponRequest
    ): Response<RedeemCouponResponse>
}
