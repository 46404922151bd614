/*
 * Declares a store-credit lookup and a store-credit retrieval for an app id and address id, each
 * as a Task. Its ServiceFactory companion builds the implementation from a Context and a
 * RewardsApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.model.RetrieveStoreCreditRequest
import com.qualaro.robin.kotlin.data.model.response.RewardsResponse
import com.qualaro.robin.kotlin.data.network.RewardsApi
import okhttp3.ResponseBody
import app.factory.ServiceFactory

interface RewardsRepository {
    fun fetchStoreCredit(appId: String, addressId: String): Task<RewardsResponse>
    /**
     * Retrieval takes the same two ids plus a RetrieveStoreCreditRequest and returns a raw
     * ResponseBody, while the lookup returns a typed RewardsResponse.
     */
    fun retriveStoreCredit(
        appId: String,
        addressId: String,
        retriveStoreCredits: RetrieveStoreCreditRequest
    ): Task<ResponseBody>

    companion object : ServiceFactory<RewardsRepository>() {
        override fun create(args: Array<Any>): RewardsRepository {
            // A wrong type or an array shorter than two ends in a RuntimeException that carries
            // only the message text.
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is RewardsApi) {
                    args[1] as RewardsApi
                } else {
                    throw IllegalArgumentException("args[1] must be a RewardsRepository")
                }
                RewardsRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
