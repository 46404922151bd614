/*
 * Wraps MyOrdersApi calls in Tasks. Each computeResult checks AppSettings.shopifyMarketsEnabled
 * when it runs, adds the market id or null, and then awaits the reply.
 */
package app.repository

import android.content.Context
import app.auth2.MarketUtils
import app.auth2.Task
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.network.MyOrdersApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class MyOrdersRepositoryImpl(private val context: Context, private val myOrdersApi: MyOrdersApi) :
    MyOrdersRepository {
    /**
     * The appId and customerId are forwarded without checks, so empty strings reach the API
     * unchanged.
     */
    override fun fetchOrders(appId: String, customerId: String): Task<ResponseBody> {
        return object : Task<ResponseBody>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): ResponseBody {
                // Example: with the flag true, the id returned by getMarketId() is sent as the
                // third argument. With the flag false, null is sent and getMarketId() is not
                // called at all.
                val shopifyMarketsCountry =
                    if (com.qualaro.model.AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                val responseBodyCall = myOrdersApi.getOrdersAsync(appId, customerId, shopifyMarketsCountry)
                return responseBodyCall.await()
            }
        }
    }

    override fun fetchReOrderList(orderId: String): Task<ResponseBody> {
        return object : Task<ResponseBody>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): ResponseBody {
                val shopifyMarketsCountry =
                    if (com.qualaro.model.AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                // Unlike in fetchOrders, the app id is not a parameter here; it is always
                // AppConstants.APP_ID.
                val responseBodyCall =
                    myOrdersApi.getReOrderListAsync(AppConstants.APP_ID, orderId, shopifyMarketsCountry)
                return responseBodyCall.await()
            }
        }
    }
}
