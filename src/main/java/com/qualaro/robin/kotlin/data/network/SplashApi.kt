/*
 * Posts the login body to the same path as LoginApi.qualaroLoginAsync and returns the raw
 * response.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LoginRequestBody
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SplashApi {
    @POST("/api/login")
    fun splashLoginAsync(@Body loginRequestBody: LoginRequestBody): Deferred<ResponseBody>
}
