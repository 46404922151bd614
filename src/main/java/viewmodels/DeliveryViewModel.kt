package viewmodels

import androidx.lifecycle.ViewModel
import app.delivery.DeliveryResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import app.repository.CartRepository
import app.discount.StackDiscountRequest
import app.cart.StackDiscountResponse
import com.qualaro.robin.kotlin.connectivity
import okhttp3.ResponseBody

/**
 * Each fetch checks connectivity before touching CartRepository and reports only through the
 * callbacks it is given; nothing is stored on this ViewModel.
 */
class DeliveryViewModel(private val repository: CartRepository) : ViewModel() {
    
    fun fetchCustomDelivery(
        customDeliveryRequest: CustomDeliveryRequest,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // When offline no request is made, and the failure callback gets a Throwable whose message
        // is "NO INTERNET CONNECTION".
        if (connectivity.isConnected()) {
            repository.postCustomDelivery(customDeliveryRequest)
                .d(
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
        onPrivateDeliverySuccess: (DeliveryResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // The delivery data is requested with the app id and service option exactly as passed;
            // neither is checked for blank values here.
            repository.getCart(appId, serviceOption)
                .d(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: DeliveryResponse -> onPrivateDeliverySuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    /**
     * Unlike the other fetches, results go to a RouteCallback object, and its onError also
     * receives the offline failure.
     */
    fun fetchRoutes(
        appId: String,
        routeProductRequest: RouteProductRequest,
        routeResponse: RouteCallback
    ) {
        if (connectivity.isConnected()) {
            repository.routeProduct(appId, routeProductRequest)
                .d(
                    { error: Throwable -> routeResponse.onError(error) },
                    { response: ResponseBody -> routeResponse.onSuccess(response) }
                )
        } else {
            routeResponse.onError(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    fun fetchCustomDeliveryCheckout(
        customDeliveryCheckoutData: CustomDeliveryCheckoutData,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.customDeliveryCheckout(customDeliveryCheckoutData)
                .d(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: ResponseBody -> onGetCustomDeliverySuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    
    /**
     * The discount response is handed to the caller unchanged; no amounts are worked out in this
     * class.
     */
    fun fetchStackDiscount(
        appid: String,
        stackDiscountRequest: StackDiscountRequest,
        onStackDiscountSuccess: (StackDiscountResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.applyStackDiscount(appid, stackDiscountRequest)
                .d(
                    { error: Throwable -> onErrorReturn(error) },
                    { response: StackDiscountResponse -> onStackDiscountSuccess(response) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
