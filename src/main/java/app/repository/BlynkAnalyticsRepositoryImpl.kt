/*
 * Sends analytics events to a URL the caller supplies, with one method for each event kind: cart
 * removal, payment, checkout click and a general event. Every method takes the same path. It
 * returns a Task2 built with Dispatchers.Default and Dispatchers.Main, and that task's
 * computeResult calls the matching BlynkAnalyticsApi method with the url and request body and
 * awaits it. The raw ResponseBody is handed back without being parsed.
 */
package app.repository

import android.content.Context
import requests.BlynkAnalyticsCheckoutClickedRequest
import requests.BlynkAnalyticsMakePaymentRequest
import requests.BlynkAnalyticsRemoveCartRequest
import requests.BlynkAnalyticsRequest
import app.auth2.Task2
import com.qualaro.robin.kotlin.data.network.BlynkAnalyticsApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class BlynkAnalyticsRepositoryImpl(
    private var context: Context,
    private var blynkAnalyticsApi: BlynkAnalyticsApi
) : BlynkAnalyticsRepository {
    override fun removeCartAnalytics(url: String, blynkAnalyticsRemoveCartRequest: BlynkAnalyticsRemoveCartRequest): Task2<ResponseBody> {
        // The anonymous Task2 only captures url and the request. The API call sits inside
        // computeResult, so building the task sends nothing on its own.
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                val call = blynkAnalyticsApi.blynkAnalyticsRemoveFromCartAsync(
                    url,
                    blynkAnalyticsRemoveCartRequest
                )
                // Nothing here catches an exception from await, so it propagates out of
                // computeResult to whatever runs the task.
                return call.await()
            }
        }

    }

    override fun logPayment(url: String, blynkAnalyticsMakePayment: BlynkAnalyticsMakePaymentRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                val call = blynkAnalyticsApi.blynkAnalyticsMakePaymentAsync(
                    url,
                    blynkAnalyticsMakePayment
                )
                return call.await()
            }
        }
    }

    /**
     * Unlike the three named events, this one sends a general BlynkAnalyticsRequest through
     * blynkAnalyticsAsync.
     */
    override fun logAnalytics(
        url: String,
        blynkAnalyticsRequest: BlynkAnalyticsRequest
    ): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                val call = blynkAnalyticsApi.blynkAnalyticsAsync(url, blynkAnalyticsRequest)
                return call.await()
            }
        }
    }

    override fun logCheckoutClicked(url: String, blynkAnalyticsCheckoutClicked: BlynkAnalyticsCheckoutClickedRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                val call =
                    blynkAnalyticsApi.blynkAnalyticsCheckoutAsync(url, blynkAnalyticsCheckoutClicked)
                return call.await()
            }
        }
    }
}
