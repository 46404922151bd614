/*
 * Retrofit endpoint that posts a zipcode check body to a fixed validator path and returns the raw
 * response body as a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import app.model.ZipcodeCheck
import retrofit2.http.Body
import retrofit2.http.POST

interface ZipcodeValidatorApi {
    @POST("/zipcode_validator")
    fun validateZipcode(
        @Body zipcodeValidatorRequest: ZipcodeCheck
    ):Deferred<ResponseBody>
}
