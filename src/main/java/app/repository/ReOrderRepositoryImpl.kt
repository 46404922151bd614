/*
 * Implements ReOrderRepository over ReOrderApi, returning Task2 objects built with
 * Dispatchers.Default and Dispatchers.Main. fetchReOrderList uses an anonymous task.
 * postJsonRequest returns an AvailableProductCall that reaches back into this repository's private
 * reOrderApi to post a JSON body to the given url.
 */
package app.repository

import app.auth2.Task2
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.ReOrderApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import app.auth2.MarketUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class ReOrderRepositoryImpl(private val reOrderApi: ReOrderApi) : ReOrderRepository {

    override fun postJsonRequest(url: String, jsonBody: JSONObject): Task2<ResponseBody> {
        return AvailableProductCall(jsonBody,this,url,Dispatchers.Default, Dispatchers.Main)
    }

    override fun fetchReOrderList(orderId: String): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                // A market id from MarketUtils is sent only when AppSettings.shopifyMarketsEnabled
                // is true; otherwise null is passed. The flag is read when the task computes.
                return reOrderApi.getReOrderListAsync(AppConstants.APP_ID, orderId, if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null).await()
            }
        }
    }

    /**
     * A nested rather than inner class, so it receives the repository explicitly. Kotlin lets it
     * read the outer class's private reOrderApi through that reference.
     */
    class AvailableProductCall(private val jsonBody: JSONObject,private val repository: ReOrderRepositoryImpl ,private val url: String,dispatcher: CoroutineDispatcher, mainDispatcher: MainCoroutineDispatcher) : Task2<ResponseBody>(dispatcher, mainDispatcher){
        override suspend fun computeResult(): ResponseBody {
            // The body is jsonBody.toString() sent as application/json, posted to url exactly as given.
            return repository.reOrderApi.getAvailableProductAsync(url,
                RequestBody.create("application/json".toMediaTypeOrNull(), jsonBody.toString())).await()
        }

    }




}
