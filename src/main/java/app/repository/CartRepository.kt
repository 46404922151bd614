/*
 * Declares the cart operations, each returned as a Task2: fetching a cart for a service option,
 * posting and checking out custom deliveries, applying a stack discount and routing a product. Its
 * factory builds CartRepositoryImpl from only the CartApi found in args[1].
 */
package app.repository

import app.auth2.Task2
import app.delivery.PrivateDeliveryResponse
import app.discount.StackDiscountRequest
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.network.CartApi
import okhttp3.ResponseBody

interface CartRepository {
    companion object {
        @JvmField
        val FACTORY = CartRepositoryFactory
    }
    object CartRepositoryFactory : ServiceFactory<CartRepository>() {
        override fun create(args: Array<Any>): CartRepository {
            try {
                // args[0] is never read, but the array still needs at least two entries. A shorter
                // array throws when args[1] is read, and the catch below rethrows that as a
                // RuntimeException with the original message.
                require(args[1] is CartApi) { "args[1] must be a CartRepository" }
                val cartApi = args[1] as CartApi

                return CartRepositoryImpl(cartApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun getCart(appId: String, serviceOption: String): Task2<PrivateDeliveryResponse>
    fun postCustomDelivery(customDeliveryRequest : CustomDeliveryRequest):Task2<ResponseBody>
    fun applyStackDiscount(appid:String, stackDiscountRequest:StackDiscountRequest): Task2<StackDiscountResponse>
    fun customDeliveryCheckout(customDeliveryCheckoutData: CustomDeliveryCheckoutData): Task2<ResponseBody>
    fun routeProduct(appId : String,routeProductRequest: RouteProductRequest):Task2<ResponseBody>

}
