/*
 * Gives the UI two rewards calls for a customer of an app: reading store credit and retrieving
 * store credit. Each call is gated by the network check. Both pass the ids to the repository and
 * run the returned call with execute, whose first lambda receives the error and second the result.
 * When offline they fail at once with a Throwable and make no request.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.model.RetrieveStoreCreditRequest
import app.repository.RewardsRepository
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.RewardsResponse
import okhttp3.ResponseBody

class RewardsViewModel(private val repository: RewardsRepository) : ViewModel() {


    fun fetchRewardsInfo(appId: String, customerID: String, onSuccessResponce: (RewardsResponse) -> Unit, onErrorReturn: (Throwable) -> Unit) {

        if (MyApplicationKt.isNetworkAvailable()) {
            repository.fetchStoreCredit(appId, customerID).execute(
                {
                    onErrorReturn(it)
                },
                {
                    onSuccessResponce(it)

                }
            )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun retrieveStoreCredits(
        appId: String,
        customerID: String,
        rewardsRetriveStoreCredits: RetrieveStoreCreditRequest,
        onSuccessResponce: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {

        if (MyApplicationKt.isNetworkAvailable()) {
            // The request object is passed through as given. The success callback receives the raw
            // ResponseBody, so parsing it is left to the caller.
            repository.retriveStoreCredit(appId, customerID, rewardsRetriveStoreCredits).execute(
                {
                    onErrorReturn(it)
                },
                {
                    onSuccessResponce(it)

                }
            )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
