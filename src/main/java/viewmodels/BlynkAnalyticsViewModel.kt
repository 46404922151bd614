/*
 * Sends four kinds of analytics events (general, checkout clicked, payment and cart removal) to a
 * URL the caller supplies, through the repository. Each method follows the same steps: it checks
 * isNetworkAvailable, then either passes the repository call to execute, error handler first, or
 * reports NO INTERNET CONNECTION through the error handler.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.repository.BlynkAnalyticsRepository
import com.qualaro.robin.kotlin.MyApplicationKt
import requests.BlynkAnalyticsCheckoutClickedRequest
import requests.BlynkAnalyticsMakePaymentRequest
import requests.BlynkAnalyticsRemoveCartRequest
import requests.BlynkAnalyticsRequest
import okhttp3.ResponseBody

class BlynkAnalyticsViewModel(private val repository: BlynkAnalyticsRepository) : ViewModel() {


    fun sendBlynkAnalytics(
        url: String,
        blynkAnalyticsRequest: BlynkAnalyticsRequest,
        onSuccessResponce: (responseBody: ResponseBody) -> Unit,
        onErrorReturn: (throwable: Throwable) -> Unit
    ) {
        // An Exception thrown synchronously inside this block, including one thrown by
        // onErrorReturn itself, is only printed, so the caller may get no callback at all.
        try {
            if (MyApplicationKt.isNetworkAvailable())
                // execute takes the error handler first, which is the reverse of this method's
                // parameter order.
                repository.logAnalytics(url, blynkAnalyticsRequest).execute(onErrorReturn, onSuccessResponce)
            else
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun sendCheckoutClicked(
        url: String,
        blynkAnalyticsCheckoutClicked: BlynkAnalyticsCheckoutClickedRequest,
        onSuccessResponce: (responseBody: ResponseBody) -> Unit,
        onErrorReturn: (throwable: Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable())
                // The offline check and exception handling match sendBlynkAnalytics; only the
                // repository method and the request type differ.
                repository.logCheckoutClicked(url, blynkAnalyticsCheckoutClicked)
                    .execute(onErrorReturn, onSuccessResponce)
            else
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMakePayment(
        url: String,
        blynkAnalyticsMakePayment: BlynkAnalyticsMakePaymentRequest,
        onSuccessResponce: (responseBody: ResponseBody) -> Unit,
        onErrorReturn: (throwable: Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable())
                repository.logPayment(url, blynkAnalyticsMakePayment)
                    .execute(onErrorReturn, onSuccessResponce)
            else
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendRemoveFromCart(url: String,
        blynkAnalyticsRemoveCartRequest: BlynkAnalyticsRemoveCartRequest,
        onSuccessResponce: (responseBody: ResponseBody) -> Unit,
        onErrorReturn: (throwable: Throwable) -> Unit) {
        try {
            if (MyApplicationKt.isNetworkAvailable())
                // Unlike the other three senders, this one calls removeCartAnalytics rather than a
                // log-prefixed repository method.
                repository.removeCartAnalytics(url, blynkAnalyticsRemoveCartRequest).execute(onErrorReturn, onSuccessResponce)
            else
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
