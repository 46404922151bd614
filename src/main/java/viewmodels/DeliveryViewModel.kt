/*
 * Wraps CartRepository calls for delivery, routing, checkout and stacked discounts behind a
 * network check, and hands each result to callbacks supplied by the caller rather than to
 * LiveData. Every method follows the same path. When MyApplicationKt.isNetworkAvailable() is
 * false, it calls the error callback with a Throwable whose message is "NO INTERNET CONNECTION"
 * and never touches the repository. Otherwise it calls one repository method and passes execute an
 * error handler first and a success handler second. The ViewModel keeps no state of its own, so
 * its methods can be called in any order.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.delivery.PrivateDeliveryResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import app.repository.CartRepository
import app.discount.StackDiscountRequest
import app.discount.StackDiscountResponse
import com.qualaro.robin.kotlin.MyApplicationKt
import okhttp3.ResponseBody

class DeliveryViewModel(private val repository: CartRepository) : ViewModel() {
    
    fun fetchCustomDelivery(
        customDeliveryRequest: CustomDeliveryRequest,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // The success callback receives the raw OkHttp ResponseBody, so reading and closing that
        // body is left to the caller.
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.postCustomDelivery(customDeliveryRequest)
                .execute(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: ResponseBody -> onGetCustomDeliverySuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    fun fetchPrivateDelivery(
        appId: String,
        serviceOption: String,
        onPrivateDeliverySuccess: (PrivateDeliveryResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            // The private-delivery result comes from repository.getCart, called with appId and
            // serviceOption unchanged, and the typed PrivateDeliveryResponse goes straight to the
            // success callback.
            repository.getCart(appId, serviceOption)
                .execute(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: PrivateDeliveryResponse -> onPrivateDeliverySuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    fun fetchRoutes(
        appId: String,
        routeProductRequest: RouteProductRequest,
        routeCallback: RouteCallback
    ) {
        // Results go to a single RouteCallback object rather than two lambdas: onError for both
        // the offline case and request failures, and onSuccess with the raw ResponseBody.
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.routeProduct(appId, routeProductRequest)
                .execute(
                    { error: Throwable -> routeCallback.onError(error) },
                    { response: ResponseBody -> routeCallback.onSuccess(response) }
                )
        } else {
            routeCallback.onError(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    fun fetchCustomDeliveryCheckout(
        customDeliveryCheckoutData: CustomDeliveryCheckoutData,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.customDeliveryCheckout(customDeliveryCheckoutData)
                .execute(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: ResponseBody -> onGetCustomDeliverySuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    fun fetchStackDiscount(
        appid: String,
        stackDiscountRequest: StackDiscountRequest,
        onStackDiscountSuccess: (StackDiscountResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            // appid and stackDiscountRequest are passed through unchanged, and the
            // StackDiscountResponse reaches onStackDiscountSuccess with no status check.
            repository.applyStackDiscount(appid, stackDiscountRequest)
                .execute(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: StackDiscountResponse -> onStackDiscountSuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
