/*
 * Declares the login and customer-account calls: store credits, customer tagging, social and
 * password login, the country list and account deletion. Most return the raw ResponseBody for the
 * caller to parse, and only deleteUserAccount is parsed into DeleteAccountResponse.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LoginRequestBody
import app.model.SocialLoginRequest
import com.qualaro.robin.kotlin.data.model.response.DeleteAccountResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {
    @GET("/api/storecredits")
    fun getStoreCreditsApiAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String
    ): Deferred<ResponseBody>

    /**
     * Although this is a POST, it has no body, so everything, email included, travels as query
     * parameters.
     */
    @POST("/api/tagcustomer")
    fun tagShopifyUserAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String,
        @Query("email") email: String, @Query("version") version: String
    ): Deferred<ResponseBody>

    @POST("/api/sociallogin")
    fun loginWithSocialAsync(
        @Query("appid") appId: String, @Body socialLoginRequest: SocialLoginRequest
    ): Deferred<ResponseBody>

    /**
     * This is the only call here without an appid query parameter.
     */
    @POST("/api/login")
    fun qualaroLoginAsync(@Body loginRequestBody: LoginRequestBody): Deferred<ResponseBody>

    @GET("/api/countrylist")
    fun getCountryListAsync(@Query("appid") appId: String): Deferred<ResponseBody>

    @DELETE("/api/customer")
    fun deleteUserAccount(
        @Query("appid") appId: String, @Query("customerid") customerId: String
    ): Deferred<DeleteAccountResponse>
}
