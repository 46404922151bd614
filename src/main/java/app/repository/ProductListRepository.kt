/*
 * Wraps the product listing, collection URL, variant product and subscription calls of
 * ProductListApi in Tasks whose computeResult awaits the API response. Listing picks an endpoint
 * from the request's ApiType. Most calls add a market id only when
 * AppSettings.shopifyMarketsEnabled is on. Unlike the Growave repositories, these Tasks are given
 * Dispatchers.IO rather than Dispatchers.Default.
 */
package app.repository

import app.auth2.MarketUtils
import app.auth2.Task
import app.model.ApiType
import app.model.ProductListRequest
import app.model.SubscribeProductRequest
import app.util.JsonNameUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.model.response.SubscribeProductResponse
import com.qualaro.robin.kotlin.data.network.ProductListApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

/**
 * This class is public, unlike the Growave repositories. It is built directly from a
 * ProductListApi and holds no other state.
 */
class ProductListRepository(
    private val productListApi: ProductListApi
) : ProductDataSource {

    /**
     * Here appId comes from the caller, while the other methods use AppConstants.APP_ID. The
     * pageNo, sort, filter and cursor values are forwarded unchanged.
     */
    override fun loadProductList(
        appId: String,
        pageNo: Int,
        request: ProductListRequest
    ) : Task<ResponseBody> {
        return object : Task<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            /**
             * The selected language and the market id are read inside computeResult. They
             * therefore reflect the settings at the time the Task runs, not when it was created.
             */
            override suspend fun computeResult(): ResponseBody {
                // All branches send the same arguments and differ only in endpoint. Any ApiType
                // not listed falls through to the collection-id fetch, so requestString is then
                // treated as a collection id.
                return when (request.apiType) {
                    // When shopifyMarketsEnabled is false, market is sent as null. When it is
                    // true, a request by collection id, for example, gets
                    // MarketUtils.getMarketId() as its market.
                    ApiType.BY_COLLECTION_ID -> productListApi.fetchProductsByCollectionIdAsync(
                        appId,
                        JsonNameUtils.getselectedLanguage(),
                        request.requestString,
                        pageNo,
                        request.sort,
                        request.filter,
                        request.cursor,
                        market = if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                    ).await()
                    ApiType.BY_HANDLE -> productListApi.fetchProductsByHandleAsync(
                        appId,
                        JsonNameUtils.getselectedLanguage(),
                        request.requestString,
                        pageNo,
                        request.sort,
                        request.filter,
                        request.cursor,
                        market = if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                    ).await()
                    // For BY_SEARCH_STRING, requestString goes to the search endpoint in the same
                    // parameter position that the other branches use for their id or handle.
                    ApiType.BY_SEARCH_STRING -> productListApi.fetchProductsSearchStringAsync(
                        appId,
                        JsonNameUtils.getselectedLanguage(),
                        request.requestString,
                        pageNo,
                        request.sort,
                        request.filter,
                        request.cursor,
                        market = if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                    ).await()
                    ApiType.BY_VENDOR -> productListApi.fetchProductsByVendorIdAsync(
                        appId,
                        JsonNameUtils.getselectedLanguage(),
                        request.requestString,
                        pageNo,
                        request.sort,
                        request.filter,
                        request.cursor,
                        market = if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                    ).await()
                    else -> productListApi.fetchProductsByCollectionIdAsync(
                        appId,
                        JsonNameUtils.getselectedLanguage(),
                        request.requestString,
                        pageNo,
                        request.sort,
                        request.filter,
                        request.cursor,
                        market = if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                    ).await()
                }
            }
        }
    }

    /**
     * Looks up a collection URL by collectionId. When markets are disabled, this call sends an
     * empty string for the market, whereas loadProductList and loadProductForVariant send null.
     */
    override fun loadCollectionUrl(collectionId: String): Task<ResponseBody> {
        return object : Task<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return productListApi.getCollectionUrlAsync(
                    AppConstants.APP_ID,
                    collectionId,
                    if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else ""
                ).await()
            }
        }
    }

    /**
     * Fetches the product for a variant view by productId. It adds the market id only when markets
     * are enabled and sends null otherwise.
     */
    override fun loadProductForVariant(productId: String): Task<ResponseBody> {
        return object : Task<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return productListApi.getShopifyProductForVariantBottomAsync(
                    AppConstants.APP_ID,
                    productId,
                    if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                ).await()
            }
        }
    }

    /**
     * Builds a SubscribeProductRequest from keyword and email and posts it with APP_ID, passing
     * the literal "subscribe" as the third argument.
     */
    override fun subscribeProduct(keyword: String, email: String): Task<SubscribeProductResponse> {
        return object : Task<SubscribeProductResponse>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun computeResult(): SubscribeProductResponse {
                return productListApi.subscribeProductAsync(
                    SubscribeProductRequest(keyword, email),
                    AppConstants.APP_ID, "subscribe"
                ).await()
            }
        }
    }
}
