/*
 * Checks ProductDataSource's listing, lookup and subscription calls against the server's product
 * data, reading titles from each JSON body. Every listing goes through loadProductList with an
 * ApiType that picks how the text is matched: by collection id, handle, search string or vendor.
 * The second test shows that a stored Shopify market filters products only while
 * AppSettings.shopifyMarketsEnabled is on.
 */
package store

import app.auth.RetrofitProvider
import app.model.ApiType
import app.model.ProductListRequest
import app.repository.ProductDataSource
import com.google.gson.JsonObject
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.ProductListApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.KeyValueLogger
import stubserver.str
import testing.*

@RunWith(RobolectricTestRunner::class)
class ProductListRepositoryTest {
    private fun products(): ProductDataSource {
        Backend.server
        // The application and the API are passed as one array, in this order. The !! fails the
        // test if create returns null.
        return ProductDataSource.create(arrayOf(RuntimeEnvironment.getApplication(), RetrofitProvider.getRetrofit().create(ProductListApi::class.java)))!!
    }

    // Gives the product titles on page 1 of a listing, in server order; get() fails the test if
    // the task errors.
    private fun ProductDataSource.titles(type: ApiType, text: String) =
        loadProductList(AppConstants.APP_ID, 1, ProductListRequest(type, text)).get().json()
            .getAsJsonArray("products").map { (it as JsonObject).str("title") }

    @Test
    fun listsUrlsVariantProductAndKeywordSubscription() {
        val repo = products()
        assertEquals(listOf("Linen dress", "Silk top", "Straw hat"), repo.titles(ApiType.BY_COLLECTION_ID, "women"))
        assertEquals(listOf("Silk top"), repo.titles(ApiType.BY_HANDLE, "silk-top"))
        assertEquals(listOf("Oxford shirt"), repo.titles(ApiType.BY_SEARCH_STRING, "oxford"))
        assertEquals(listOf("Oxford shirt", "Chino shorts"), repo.titles(ApiType.BY_VENDOR, "Northline"))
        assertTrue(repo.loadCollectionUrl("shirts").get().json().str("url").endsWith("/collections/shirts"))
        assertEquals("Leather belt", repo.loadProductForVariant("p5").get().json().getAsJsonObject("product").str("title"))
        assertEquals("success", repo.subscribeProduct("linen", "tstore@demo.test").get().status)
        assertTrue(Backend.state.subscriptions.any { (it as JsonObject).str("email") == "tstore@demo.test" && it.str("keyword") == "linen" })
    }

    @Test
    fun marketOnlyWhenShopifyMarketsAreOn() {
        val repo = products()
        // With markets off, the stored market code has no effect, and all three products of the
        // collection come back.
        KeyValueLogger.setKeyValue("SHOPIFY MARKET", "IN")
        assertEquals(listOf("Oxford shirt", "Chino shorts", "Leather belt"), repo.titles(ApiType.BY_COLLECTION_ID, "men"))
        AppSettings.shopifyMarketsEnabled = true
        try {
            assertEquals(listOf("Oxford shirt", "Leather belt"), repo.titles(ApiType.BY_COLLECTION_ID, "men"))
            // In that market the lookup for variant p4 is expected to end in an error, which
            // outcome() returns instead of throwing.
            assertTrue(repo.loadProductForVariant("p4").outcome() is Throwable)
        } finally {
            // Runs even when an assertion fails, so later tests see markets off.
            AppSettings.shopifyMarketsEnabled = false
        }
    }
}
