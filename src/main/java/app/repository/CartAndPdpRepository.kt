/*
 * Declares the postShopFlowOCC and initRazorpay calls, plus a factory that builds
 * CartAndPdpRepositoryImpl from an untyped argument array. The factory expects args[0] to be a
 * Context and args[1] to be a CartAndPdpApiCall, and checks each with require before casting it.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.RazorpayRequest
import app.model.ShopFloOCCRequestBody
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse
import com.qualaro.robin.kotlin.data.network.CartAndPdpApiCall

interface CartAndPdpRepository {
    companion object {
        @JvmField
        val FACTORY = CartAndPdpRepositoryFactory
    }

    object CartAndPdpRepositoryFactory : ServiceFactory<CartAndPdpRepository>() {
        override fun create(args: Array<Any>): CartAndPdpRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is CartAndPdpApiCall) { "args[1] must be a ClientRepository" }
                val cartAndPdpApiCall = args[1] as CartAndPdpApiCall
                return CartAndPdpRepositoryImpl(context, cartAndPdpApiCall)
            } catch (e: Exception) {
                // Any failure lands here, whether from a failed require or from an array shorter
                // than two entries. It is rethrown as a RuntimeException that carries only the
                // message text, and a null message becomes the string "null".
                throw RuntimeException(e.message.toString())
            }
        }
    }
    fun postShopFlowOCC(shopFloOCCRequestBody: ShopFloOCCRequestBody): Task2<ShopFloOccResponse>
    fun initRazorpay(
        url: String,
        appId: String,
        razorpayRequestBody: RazorpayRequest
    ):Task2<ApiResponse>
}
