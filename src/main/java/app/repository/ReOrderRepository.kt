package app.repository

import app.auth2.Task2
import com.qualaro.robin.kotlin.data.network.ReOrderApi
import okhttp3.ResponseBody
import org.json.JSONObject
import app.factory.ServiceFactory
import android.content.Context

interface ReOrderRepository {
    class ReOrderRepositoryFactory private constructor() : ServiceFactory<ReOrderRepository>() {
        public override fun create(vararg args: Any?): ReOrderRepository? {
            // Expects args[0] as a Context and args[1] as a ReOrderApi. A null or mistyped
            // argument throws IllegalArgumentException, and too few arguments throw an index
            // exception.
            try {
                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context: Context = args[0] as Context
                if (args[1] !is ReOrderApi) {
                    throw IllegalArgumentException("args[1] must be a ReorderRepository")
                }
                val reOrderApi: ReOrderApi = args[1] as ReOrderApi
                return ReOrderRepositoryImpl(reOrderApi)
            } catch (e: Exception) {
                // Every failure is rethrown as a RuntimeException carrying only the message text,
                // not the original exception.
                throw RuntimeException(e.message.toString())
            }
        }

        companion object {
            /**
             * Gets instance.
             *
             * @return the instance
             */
            val instance: ReOrderRepositoryFactory = ReOrderRepositoryFactory()
        }
    }

    /**
     * Post json request.
     *
     * @param url the url
     * @param jsonBody the json body
     * @return the json response
     */
    fun postJsonRequest(url: String, jsonBody: JSONObject): Task2<ResponseBody>

    /**
     * Fetch re order list.
     *
     * @param orderId the order id
     * @return the json response
     */
    fun fetchReOrderList(orderId: String): Task2<ResponseBody>

    companion object {
        val FACTORY: ReOrderRepositoryFactory = ReOrderRepositoryFactory.instance
    }
}
