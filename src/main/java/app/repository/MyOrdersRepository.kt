/*
 * Declares order-list and reorder-list fetches, each a Task of a raw ResponseBody. Its
 * ServiceFactory companion builds their implementation from a Context and a MyOrdersApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.MyOrdersApi
import okhttp3.ResponseBody
import app.factory.ServiceFactory

interface MyOrdersRepository {
    /**
     * The caller supplies both the app id and the customer id here. fetchReOrderList takes only an
     * order id, and the implementation adds the app id itself.
     */
    fun fetchOrders(appId: String, customerId: String): Task<ResponseBody>
    fun fetchReOrderList(orderId: String): Task<ResponseBody>

    companion object : ServiceFactory<MyOrdersRepository>() {
        override fun create(args: Array<Any>): MyOrdersRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is MyOrdersApi) {
                    args[1] as MyOrdersApi
                } else {
                    throw IllegalArgumentException("args[1] must be a ReorderRepository")
                }
                MyOrdersRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }

        }
    }
}
