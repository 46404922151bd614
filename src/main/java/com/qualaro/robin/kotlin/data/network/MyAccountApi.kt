/*
 * Fetches a QR code for an email, parsed into QrCodeResponse, and a customer's orders as a raw
 * body. The QR call sends no appid, and a null market is left out of the orders query.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.QrCodeResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface MyAccountApi {
    @GET("/api/qrcode")
    fun getQrCodeAsync(@Query("email") email: String): Deferred<QrCodeResponse>

    @GET("/api/orders")
    fun getOrdersAsync(
        @Query("appid") appId: String, @Query("customerid") customerId: String,
        @Query("market") market: String?
    ): Deferred<ResponseBody>
}
