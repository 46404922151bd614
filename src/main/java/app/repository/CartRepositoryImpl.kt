/*
 * Wraps each cart endpoint of CartApi in its own Task2. The API call is made only inside
 * computeResult, so building a task sends nothing until Task2 runs it. Every task is handed
 * Dispatchers.Default and Dispatchers.Main, awaits the API's reply and lets any failure propagate
 * out of computeResult to Task2. Each call returns a fresh task that holds its own arguments.
 */
package app.repository

import app.auth2.Task2
import app.delivery.PrivateDeliveryResponse
import app.discount.StackDiscountRequest
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import com.qualaro.robin.kotlin.data.network.CartApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class CartRepositoryImpl(private val cartApi: CartApi) : CartRepository {

    /**
     * Both arguments go to the API unchanged; the awaited reply is typed as
     * PrivateDeliveryResponse.
     */
    override fun getCart(appId: String, serviceOption: String): Task2<PrivateDeliveryResponse> {
        return object : Task2<PrivateDeliveryResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): PrivateDeliveryResponse {
                return cartApi.getCartAsync(appId, serviceOption).await()
            }
        }
    }

    /**
     * ResponseBody results are raw; the caller owns them and closes them after reading, as with
     * any OkHttp body.
     */
    override fun postCustomDelivery(customDeliveryRequest: CustomDeliveryRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return cartApi.postCustomDeliveryAsync(customDeliveryRequest).await()
            }
        }
    }

    override fun applyStackDiscount(appid: String, stackDiscountRequest: StackDiscountRequest): Task2<StackDiscountResponse> {
        return object : Task2<StackDiscountResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): StackDiscountResponse {
                return cartApi.applyStackDiscountAsync(appid, stackDiscountRequest).await()
            }
        }
    }

    /**
     * Same shape as postCustomDelivery, with CustomDeliveryCheckoutData as the only input.
     */
    override fun customDeliveryCheckout(customDeliveryCheckoutData: CustomDeliveryCheckoutData): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return cartApi.customDeliveryCheckoutAsync(customDeliveryCheckoutData).await()
            }
        }
    }

    override fun routeProduct(appId: String, routeProductRequest: RouteProductRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return cartApi.routeProductAsync(appId, routeProductRequest).await()
            }
        }
    }
}
