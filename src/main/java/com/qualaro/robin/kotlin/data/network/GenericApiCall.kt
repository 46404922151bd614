/*
 * Retrofit endpoints for an arbitrary POST with a JSON object body or a plain GET, each against a
 * full URL passed per call, returning the raw response.
 */
package com.qualaro.robin.kotlin.data.network

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface GenericApiCall {

    @POST
   suspend fun postApiCall(@Url url: String, @Body body: JsonObject): Response<ResponseBody>

    @GET
    suspend fun getApiCall(@Url url: String): Response<ResponseBody>

}
