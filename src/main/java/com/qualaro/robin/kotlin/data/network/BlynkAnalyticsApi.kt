/*
 * Posts live-shopping analytics events as Deferred calls. Each event type has its own request
 * body, and the replies are kept only as raw bodies.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import requests.BlynkAnalyticsCheckoutClickedRequest
import requests.BlynkAnalyticsMakePaymentRequest
import requests.BlynkAnalyticsRemoveCartRequest
import requests.BlynkAnalyticsRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

// Live-shopping analytics: every event goes to the URL the caller gives.
interface BlynkAnalyticsApi {
    @POST
    fun blynkAnalyticsAsync(@Url url: String, @Body blynkAnalyticsRequest: BlynkAnalyticsRequest): Deferred<ResponseBody>

    @POST
    fun blynkAnalyticsMakePaymentAsync(
        @Url url: String, @Body blynkAnalyticsMakePayment: BlynkAnalyticsMakePaymentRequest
    ): Deferred<ResponseBody>

    @POST
    fun blynkAnalyticsCheckoutAsync(
        @Url url: String, @Body blynkAnalyticsCheckoutClicked: BlynkAnalyticsCheckoutClickedRequest
    ): Deferred<ResponseBody>

    /**
     * Same pattern, for a removal from the cart.
     */
    @POST
    fun blynkAnalyticsRemoveFromCartAsync(
        @Url url: String, @Body blynkAnalyticsRemoveCartRequest: BlynkAnalyticsRemoveCartRequest
    ): Deferred<ResponseBody>
}
