/*
 * Builds Tasks that read the current User and the app settings inside computeResult and then call
 * MyAccountApi. The values used are therefore those present when the Task runs, not when the
 * method was called.
 */
package app.repository

import android.content.Context
import app.auth2.MarketUtils
import app.auth2.Task
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.model.response.QrCodeResponse
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class MyAccountRepositoryImpl(private val context: Context, private val myAccountApi: MyAccountApi) :
    MyAccountRepository {
    override fun fetchQrCode(): Task<QrCodeResponse> {
        return object : Task<QrCodeResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): QrCodeResponse {
                val userEmail = User.getCurrentUser().email
                return myAccountApi.getQrCodeAsync(userEmail).await()
            }
        }
    }

    override fun fetchOrders(): Task<ResponseBody> {
        return object : Task<ResponseBody>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): ResponseBody {
                val appId = AppConstants.APP_ID
                val customerId = User.getCurrentUser().id
                // Example: with shopifyMarketsEnabled false, the third argument is null. When it
                // is true, the third argument is whatever MarketUtils.getMarketId() returns at
                // compute time.
                val shopifyMarketsCountry =
                    if (com.qualaro.model.AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                // The app id, customer id and market value go in that order, matching
                // MyOrdersRepositoryImpl's call to its own getOrdersAsync.
                val responseBodyCall = myAccountApi.getOrdersAsync(appId, customerId, shopifyMarketsCountry)
                return responseBodyCall.await()
            }
        }
    }
}
