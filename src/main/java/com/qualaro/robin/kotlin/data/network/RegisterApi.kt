/*
 * Declares the registration calls: account registration, an app's mobile country codes, customer
 * tagging and store credits. Registration, tagging and credits return raw bodies, while the
 * country codes are parsed into MobileCountryCodeResponse.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.QualaroRegisterRequestBody
import app.response.MobileCountryCodeResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RegisterApi {
    @POST("/api/register")
    fun qualaroRegisterAsync(@Body qualaroRegisterRequestBody: QualaroRegisterRequestBody): Deferred<ResponseBody>

    @GET("/api/countrycodes")
    fun getMobileCountryCodeApiAsync(@Query("appid") appId: String): Deferred<MobileCountryCodeResponse>

    /**
     * Like LoginApi's call on the same path, this is a POST with no body that sends email and
     * version as query parameters.
     */
    @POST("/api/tagcustomer")
    fun tagShopifyUserAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String,
        @Query("email") email: String, @Query("version") version: String
    ): Deferred<ResponseBody>

    @GET("/api/storecredits")
    fun getStoreCreditsApiAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String
    ): Deferred<ResponseBody>
}
