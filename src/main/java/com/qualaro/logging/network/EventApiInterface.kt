/*
 * Retrofit endpoints that post tracked events and device notification registrations, each to a
 * full URL given at call time, returning the raw response.
 */
package com.qualaro.logging.network

import okhttp3.ResponseBody
import request.RegisterDeviceRequest
import request.TrackEventRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface EventApiInterface {
    @POST
    suspend fun trackEvent(@Url url: String, @Body request: TrackEventRequest): Response<ResponseBody>

    @POST
    suspend fun notificationRegister(@Url url: String, @Body request: RegisterDeviceRequest): Response<ResponseBody>
}
