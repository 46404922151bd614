/*
 * Fetches store credit for an app and address, and retrieves it with a RetrieveStoreCreditRequest.
 * Each call goes through RewardsApi, wrapped in a Task2 built with Dispatchers.Default and
 * Dispatchers.Main. Fetching returns a parsed RewardsResponse, while retrieving returns the raw
 * ResponseBody for the caller to read.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.RetrieveStoreCreditRequest
import com.qualaro.robin.kotlin.data.model.response.RewardsResponse
import com.qualaro.robin.kotlin.data.network.RewardsApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class RewardsRepositoryImpl(
    private val context: Context,
    private val rewardsApi: RewardsApi
): RewardsRepository {
     override fun fetchStoreCredit(appId: String, addressId: String): Task2<RewardsResponse> {
        return object : Task2<RewardsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): RewardsResponse {
                val call = rewardsApi.getStoreCredits(appId, addressId)
                return call.await()
            }
        }
    }

    override fun retriveStoreCredit(appId: String, addressId: String, retriveStoreCredits: RetrieveStoreCreditRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                // appId and addressId are passed in the same order as in fetchStoreCredit, with
                // the request body last.
                val call = rewardsApi.retrieveStoreCredit(appId,addressId, retriveStoreCredits)
                return call.await()
            }
        }

    }
}
