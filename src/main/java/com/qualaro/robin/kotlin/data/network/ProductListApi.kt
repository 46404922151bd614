/*
 * Retrofit endpoints for product data: a single product lookup, one products path queried by
 * collection, vendor, handle, search text or collection id, and a keyword subscription post. Each
 * returns a Deferred the caller awaits. The listing calls share paging by page number and cursor,
 * plus optional filter, device id and market.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.SubscribeProductResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import app.model.SubscribeProductRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ProductListApi {

    //to get shopify product
    @GET("/api/shopifyProduct")
    fun getShopifyProductForVariantBottomAsync(
        @Query("appid") appId: String, @Query("productid") productId: String,
        @Query("market") market: String?
    ): Deferred<ResponseBody>

    /**
     * Retrofit drops query parameters whose value is null, so leaving filter, deviceid or market
     * at their null defaults omits them from the URL rather than sending empty values.
     */
    @GET("/api/v3/products?")
    fun fetchProductsByCollectionIdAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("collectionid") collectionid: String, @Query("page") page: Int,
        @Query("sort") sort: String, @Query("filter") filter: String? = null,
        @Query("cursor") cursor: String, @Query("deviceid") deviceId: String? = null,
        @Query("market") market: String? = null
    ): Deferred<ResponseBody>

    @GET("/api/v3/products?")
    fun fetchProductsByVendorIdAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("vendor") vendor: String, @Query("page") page: Int,
        @Query("sort") sort: String, @Query("filter") filter: String? = null,
        @Query("cursor") cursor: String, @Query("deviceid") deviceId: String? = null,
        @Query("market") market: String? = null
    ): Deferred<ResponseBody>

    @GET("/api/v3/products?")
    fun fetchProductsByHandleAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("handle") handle: String, @Query("page") page: Int,
        @Query("sort") sort: String, @Query("filter") filter: String? = null,
        @Query("cursor") cursor: String, @Query("deviceid") deviceId: String? = null,
        @Query("market") market: String? = null
    ): Deferred<ResponseBody>

    /**
     * searchString may be null and is then left out of the query; suggestionCall, when given, is
     * sent as "true" or "false".
     */
    @GET("/api/v3/products?")
    fun fetchProductsSearchStringAsync(
        @Query("appid") appId: String, @Query("language_code") languageCode: String,
        @Query("q") searchString: String?, @Query("page") page: Int,
        @Query("sort") sort: String, @Query("filter") filter: String? = null,
        @Query("cursor") cursor: String, @Query("deviceid") deviceId: String? = null,
        @Query("suggestion_call") suggestionCall: Boolean? = null,
        @Query("market") market: String? = null
    ): Deferred<ResponseBody>

    /**
     * Unlike the listing calls, market is non-null here and is always sent, and no paging
     * parameters go out.
     */
    @GET("/api/v3/products?")
    fun getCollectionUrlAsync(
        @Query("appid") appId: String,
        @Query("id") collectionId: String, @Query("market") market: String
    ): Deferred<ResponseBody>

    /**
     * The request object is sent as the body, while appid and type travel as query parameters.
     */
    @POST("/api/v4/addkeywords")
    fun subscribeProductAsync(
        @Body subscribeProductRequest: SubscribeProductRequest,
        @Query("appid") appId: String,
        @Query("type") type: String
    ): Deferred<SubscribeProductResponse>
}
