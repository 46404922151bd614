/*
 * Declares four analytics calls, each taking a url and a request object and returning a Task of
 * the raw ResponseBody. Its ServiceFactory companion builds the implementation from a Context and
 * a BlynkAnalyticsApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.BlynkAnalyticsApi
import okhttp3.ResponseBody
import requests.BlynkAnalyticsCheckoutClickedRequest
import requests.BlynkAnalyticsMakePaymentRequest
import requests.BlynkAnalyticsRemoveCartRequest
import requests.BlynkAnalyticsRequest
import app.factory.ServiceFactory

interface BlynkAnalyticsRepository {
    /**
     * The result is an okhttp ResponseBody rather than a typed model, so whoever consumes it
     * reads, and is expected to close, the body itself.
     */
    fun logAnalytics(url: String, blynkAnalyticsRequest: BlynkAnalyticsRequest): Task<ResponseBody>

    fun logPayment(
        url: String,
        blynkAnalyticsMakePayment: BlynkAnalyticsMakePaymentRequest
    ): Task<ResponseBody>

    fun logCheckoutClicked(
        url: String,
        blynkAnalyticsCheckoutClicked: BlynkAnalyticsCheckoutClickedRequest
    ): Task<ResponseBody>

    fun removeCartAnalytics(
        url: String,
        blynkAnalyticsRemoveCartRequest: BlynkAnalyticsRemoveCartRequest
    ): Task<ResponseBody>

    companion object : ServiceFactory<BlynkAnalyticsRepository>() {
        // The argument order is fixed: a Context at index 0 and the API at index 1. A wrong type
        // or a short array ends in a RuntimeException that carries only the original message.
        override fun create(args: Array<Any>): BlynkAnalyticsRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is BlynkAnalyticsApi) {
                    args[1] as BlynkAnalyticsApi
                } else {
                    throw IllegalArgumentException("args[1] must be a BlynkAnalyticsRepository")
                }
                BlynkAnalyticsRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

}
