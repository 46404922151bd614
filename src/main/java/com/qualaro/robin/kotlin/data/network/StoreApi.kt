/*
 * Declares store-wide calls: app search, the force-update check, in-app and push notifications,
 * and a store data lookup. searchAppsAsync parses straight into a mutable list of AppInfo, and
 * only fetchStoreDataAsync returns a raw body.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.PushNotificationRequest
import com.qualaro.robin.kotlin.data.model.response.ApiResponse2
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.model.response.ForceUpdateResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Store tools: app search, store data, force update and pushes
interface StoreApi {
    @GET("/api/apps/search")
    fun searchAppsAsync(@Query("q") query: String): Deferred<MutableList<AppInfo>>

    @GET("/api/forceupdate")
    fun checkForceUpdateAsync(
        @Query("appid") appId: String, @Query("version") version: String
    ): Deferred<ForceUpdateResponse>

    /**
     * A POST with no body that sends only appid.
     */
    @POST("/api/inapppush")
    fun sendInAppPushAsync(@Query("appid") appId: String): Deferred<ApiResponse2>

    @GET("/api/storedata")
    fun fetchStoreDataAsync(@Query("q") query: String): Deferred<ResponseBody>

    /**
     * The request object goes as the JSON body, with appid as a query parameter.
     */
    @POST("/api/push/send")
    fun sendPushNotificationAsync(
        @Query("appid") appId: String, @Body pushNotificationRequest: PushNotificationRequest
    ): Deferred<PushNotificationResponse>
}
