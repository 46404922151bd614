/*
 * Implements CartAndPdpRepository by wrapping each CartAndPdpApiCall request in a Task2 whose
 * computeResult awaits the API result. postShopFlowOCC sends only the request body, while
 * initRazorpay also passes the caller's url and appId.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.RazorpayRequest
import app.model.ShopFloOCCRequestBody
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse
import com.qualaro.robin.kotlin.data.network.CartAndPdpApiCall
import kotlinx.coroutines.Dispatchers

class CartAndPdpRepositoryImpl(
    context: Context,
    private val cartAndPdpApiCall: CartAndPdpApiCall
) : CartAndPdpRepository {
    override fun postShopFlowOCC(shopFloOCCRequestBody: ShopFloOCCRequestBody): Task2<ShopFloOccResponse> {
        return object : Task2<ShopFloOccResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ShopFloOccResponse {
                val call = cartAndPdpApiCall.postShopFloOCCAsync(shopFloOCCRequestBody)
                return call.await()
            }
        }

    }

    override fun initRazorpay(url: String, appId: String, razorpayRequestBody:RazorpayRequest): Task2<ApiResponse> {
        // This Task2 uses its no-argument constructor, unlike postShopFlowOCC, which passes
        // Dispatchers.Default and Dispatchers.Main explicitly. It therefore runs with whatever
        // dispatchers Task2 uses by default.
        return object : Task2<ApiResponse>() {
            override suspend fun computeResult(): ApiResponse {
                val call = cartAndPdpApiCall.initRazorpayAsync(url,appId,razorpayRequestBody)
                return call.await()
            }
        }

    }
}
