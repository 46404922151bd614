/*
 * Retrofit endpoint that posts a checkout JSON object to a URL given at call time and returns the
 * raw response.
 */
package com.qualaro.robin.kotlin.data.network

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface DataDogApiInterface {
    @POST
    suspend fun trackDataDogCheckout(
        @Url url: String, @Body checkoutRequest: JsonObject
    ): Response<ResponseBody>

}
