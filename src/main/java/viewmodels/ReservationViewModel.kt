/*
 * Sends reservation checkout, claim, lookup and status requests through ReservationRepository and
 * reports each outcome through two callbacks supplied by the caller. Every method first checks
 * MyApplicationKt.isNetworkAvailable() and calls the error callback with "NO INTERNET CONNECTION"
 * when it is false; otherwise it hands execute an error handler and a success handler. The claim,
 * lookup and status methods also turn failures into readable messages. For an HttpException, they
 * look for a "message" field in its JSON error body. A response whose status is not "success" is
 * reported as an error carrying its message. Each method wraps its work in a try that only prints
 * exceptions, so a failure caught there reaches neither callback.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ReservationRepository
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.MyApplicationKt
import reservation.ReservationCheckoutResponse
import reservation.ReservationClaimResponse
import reservation.ReservationDataResponse
import retrofit2.HttpException
import org.json.JSONException
import org.json.JSONObject
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest

class ReservationViewModel(private val repository: ReservationRepository) : ViewModel() {
    
    var reservationLiveData = MutableLiveData<ReservationDataResponse>()
        private set
    var errorCodeLiveData = MutableLiveData<Int>()
        private set
    var successLiveData = MutableLiveData<Boolean>()
        private set
    
    fun postBlynkReservationCheckout(
        url: String,
        blynkReservationProductCheckoutRequest: BlynkReservationProductCheckoutRequest,
        onSuccessStatusMessage: (ReservationCheckoutResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // This catch only covers exceptions thrown while the request is being started; they are
        // printed and no callback runs. Without network the error callback runs at once.
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                // The checkout response goes to onSuccessStatusMessage as it arrives, with no
                // status check, unlike the three methods below.
                repository.checkoutReservationProducts(
                    url,
                    blynkReservationProductCheckoutRequest
                )
                    .execute(
                        { error: Throwable -> onErrorReturn(error) },
                        { response: ReservationCheckoutResponse -> onSuccessStatusMessage(response) }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun claimReservation(
        url: String,
        reservationClaimRequest: ReservationClaimRequest,
        onSuccessReservationResponce: (ReservationClaimResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                repository.claimReservation(url, reservationClaimRequest)
                    .execute(
                        { error: Throwable ->
                            // Pass on the "message" field of the HTTP error body; any other
                            // failure, or a body without one, passes on the error itself.
                            try {
                                if (error is HttpException) {
                                    val response = error.response()
                                    if (response != null) {
                                        val body = response.errorBody()
                                        if (body != null) {
                                            // string() reads the whole error body, so the body can
                                            // be parsed only this once. For example, a body of
                                            // {"message":"X"} reaches onErrorReturn as
                                            // Throwable("X").
                                            val errorJson = JSONObject(body.string())
                                            val message = errorJson.getString("message")
                                            onErrorReturn(Throwable(message))
                                            // The labelled return leaves only this lambda, so the
                                            // fallback onErrorReturn(error) below does not also
                                            // run; without it, one failure would produce two error
                                            // callbacks.
                                            return@execute
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            onErrorReturn(error)
                        },
                        { response: ReservationClaimResponse ->
                            if (response.status.equals("success")) {
                                onSuccessReservationResponce(response)
                            } else {
                                onErrorReturn(Throwable(response.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun fetchReservationData(
        url: String,
        onReservationSuccessResponse: (ReservationDataResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                // Both lookup keys are read when the method is called: the fixed
                // AppConstants.APP_ID and the email of User.getCurrentUser(). An exception thrown
                // while reading them is caught by the outer catch, and then neither callback runs.
                val appId = AppConstants.APP_ID
                val email = User.getCurrentUser().email
                repository.fetchReservationData(url, appId, email)
                    .execute(
                        { error: Throwable ->
                            val exception = error as? HttpException
                            // An HttpException passes on the "message" field of its error body;
                            // any other failure, or a body without one, passes on the error itself.
                            val response = exception?.response()
                            val body = response?.errorBody()
                            try {
                                // Unlike claimReservation, this method does not branch on a
                                // missing response or body. Safe calls and orEmpty() always yield
                                // some text to parse, and the JSONException catch is what routes
                                // to passing on the original error.
                                val errorJson = JSONObject(body?.string().orEmpty())
                                val message = errorJson.getString("message")
                                onErrorReturn(Throwable(message))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                onErrorReturn(error)
                            }
                        },
                        { response: ReservationDataResponse ->
                            if (response.status.equals("success")) {
                                onReservationSuccessResponse(response)
                            } else {
                                onErrorReturn(Throwable(response.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun checkReservationStatus(
        url: String,
        onSuccessReservationResponce: (ReservationClaimResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                // The status is obtained through repository.removeReservation(url). Its
                // ReservationClaimResponse is judged by the same "success" rule before it reaches
                // onSuccessReservationResponce.
                repository.removeReservation(url)
                    .execute(
                        { error: Throwable ->
                            val exception = error as? HttpException
                            // As in fetchReservationData: the error body's "message", else the
                            // error itself.
                            val response = exception?.response()
                            val body = response?.errorBody()
                            try {
                                val errorJson = JSONObject(body?.string().orEmpty())
                                val message = errorJson.getString("message")
                                onErrorReturn(Throwable(message))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                onErrorReturn(error)
                            }
                        },
                        { response: ReservationClaimResponse ->
                            if (response.status.equals("success")) {
                                onSuccessReservationResponce(response)
                            } else {
                                onErrorReturn(Throwable(response.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
