/*
 * Declares the Retrofit calls that fetch the store layout, plus two store-wide lookups for
 * translations and currencies. Retrofit builds the implementation, and each call returns a
 * Deferred that the caller awaits and then parses from the raw ResponseBody. The variants differ
 * only in their query parameters: dev paths drop version and add a dev flag, paged paths add page,
 * v2 paths add launch_type, and campaign paths add campaign_id. Every path starts with a slash, so
 * Retrofit resolves it from the host root of the base URL and drops any path the base URL carries.
 * Parameters go into the query string in the order they are declared.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

// Store layout (home feed widgets), plain and paged, with dev-mode and campaign variants
interface HomeApi {
    @GET("/api/store")
    fun getStoreDetailsAsync(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("language_code") languageCode: String,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    /**
     * Takes no version, and the Boolean dev flag is written into the query as true or false.
     */
    @GET("/api/store/dev")
    fun getDevStoreDetailsAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("dev") dev: Boolean,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    /**
     * Paged form of getStoreDetailsAsync with the same parameters plus page, so page 2 adds page=2
     * to the query.
     */
    @GET("/api/store/page")
    fun getStoreDetailsPagination(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("language_code") languageCode: String, @Query("page") page: Int,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    @GET("/api/store/dev/page")
    fun getDevStoreDetailsPagination(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("page") page: Int, @Query("dev") dev: Boolean,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    /**
     * The v2 form of getStoreDetailsAsync, which adds launch_type between version and
     * language_code.
     */
    @GET("/api/v2/store")
    fun getV2StoreDetailsAsync(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("launch_type") launchType: String, @Query("language_code") languageCode: String,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    @GET("/api/v2/store/dev")
    fun getV2DevStoreDetailsAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("dev") dev: Boolean,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    /**
     * Same as getV2StoreDetailsAsync, with campaign_id added after launch_type.
     */
    @GET("/api/v2/store/campaign")
    fun getV2StoreDetailsWithCampaignId(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("launch_type") launchType: String, @Query("campaign_id") campaignId: String,
        @Query("language_code") languageCode: String,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    @GET("/api/v2/store/splash")
    fun getSplashStoreDetailsPagination(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("language_code") languageCode: String, @Query("launch_type") launchType: String,
        @Query("page") page: Int,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    @GET("/api/v2/store/splash/campaign")
    fun getSplashStoreDetailsPageWithCampaignId(
        @Query("appid") appId: String, @Query("version") version: String,
        @Query("language_code") languageCode: String, @Query("launch_type") launchType: String,
        @Query("campaign_id") campaignId: String, @Query("page") page: Int,
        @Query("deviceid") deviceId: String, @Query("devicetype") deviceType: String
    ): Deferred<ResponseBody>

    /**
     * Takes only appid and sends no language, version or device parameters.
     */
    @GET("/api/translation")
    fun getTranslationAsync(@Query("appid") appId: String): Deferred<ResponseBody>

    @GET("/api/multicurrency")
    fun getMultiCurrency(): Deferred<ResponseBody>
}
