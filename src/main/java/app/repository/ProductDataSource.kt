/*
 * Declares the product-list operations as Task results and builds the implementation through a
 * ServiceFactory companion that checks its arguments before creating ProductListRepository.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.factory.ServiceFactory
import app.model.ProductListRequest
import com.qualaro.robin.kotlin.data.model.response.SubscribeProductResponse
import com.qualaro.robin.kotlin.data.network.ProductListApi
import okhttp3.ResponseBody

interface ProductDataSource {

    fun loadProductList(appId: String, pageNo: Int, request: ProductListRequest): Task<ResponseBody>

    fun loadCollectionUrl(collectionId: String): Task<ResponseBody>

    fun loadProductForVariant(productId: String): Task<ResponseBody>

    fun subscribeProduct(keyword: String, email: String): Task<SubscribeProductResponse>

    companion object : ServiceFactory<ProductDataSource?>() {
        // Needs a Context at index 0 and a ProductListApi at index 1; any failure, including a
        // short array, is rethrown as RuntimeException carrying only the message, and a null
        // message becomes "null".
        public override fun create(args: Array<Any>): ProductDataSource? {
            return try {
                require(args[0] is Context) { "args[0] must be a Context" }
                require(args[1] is ProductListApi) { "args[1] must be a ProductListApi" }
                ProductListRepository(args[1] as ProductListApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
