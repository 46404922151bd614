/*
 * Gates two repository calls on network availability and hands each outcome to caller-supplied
 * callbacks: checkAvailability posts a JSON body to a given URL, and reorder fetches the reorder
 * list for an order id. When offline, no request is made and the error callback receives a
 * Throwable carrying "NO INTERNET CONNECTION".
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.repository.ReOrderRepository
import com.qualaro.robin.kotlin.MyApplicationKt
import okhttp3.ResponseBody
import org.json.JSONObject

class AvailabilityViewModel(private val repository: ReOrderRepository) :
    ViewModel() {

    fun checkAvailability(
        url: String, body: JSONObject,
        onAvailSuccess: (it: ResponseBody) -> Unit,
        onErrorReturn: (error: Throwable) -> Unit) {
        if (MyApplicationKt.isNetworkAvailable()) {
            // execute takes the failure handler first and the success handler second, so swapping
            // these lambdas would send each outcome to the wrong callback.
            repository.postJsonRequest(url, body).execute(
                {
                    onErrorReturn(it)
                },
                {
                    onAvailSuccess(it)
                })
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun reorder(orderId: String,
                onReOrderSuccess: (it: ResponseBody) -> Unit,
                onErrorReturn: (error: Throwable) -> Unit) {
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.fetchReOrderList(orderId).execute(
                {
                    onErrorReturn(it)
                },
                {
                    onReOrderSuccess(it)
                })
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

}
