/*
 * Calls the delivery and discount endpoints used by the cart. Every call returns a Deferred that
 * the caller awaits. The delivery options and the stacked discount are parsed; every other reply
 * stays a raw body.
 */
package com.qualaro.robin.kotlin.data.network

import app.delivery.PrivateDeliveryResponse
import app.discount.StackDiscountRequest
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Delivery options and discounts for the cart
interface CartApi {
    /**
     * Reads the delivery options for the app, filtered by the given service option.
     */
    @GET("/api/delivery/options")
    fun getCartAsync(
        @Query("appid") appId: String, @Query("service_option") serviceOption: String
    ): Deferred<PrivateDeliveryResponse>

    @POST("/api/delivery/custom")
    fun postCustomDeliveryAsync(@Body customDeliveryRequest: CustomDeliveryRequest): Deferred<ResponseBody>

    /**
     * appid travels in the query string and the request travels in the JSON body.
     */
    @POST("/api/discount/stack")
    fun applyStackDiscountAsync(
        @Query("appid") appId: String, @Body stackDiscountRequest: StackDiscountRequest
    ): Deferred<StackDiscountResponse>

    @POST("/api/delivery/checkout")
    fun customDeliveryCheckoutAsync(@Body customDeliveryCheckoutData: CustomDeliveryCheckoutData): Deferred<ResponseBody>

    @POST("/api/delivery/route")
    fun routeProductAsync(
        @Query("appid") appId: String, @Body routeProductRequest: RouteProductRequest
    ): Deferred<ResponseBody>
}
