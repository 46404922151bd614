package app.auth

import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.GenericApiCall
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class ApiCallHelper {
    companion object {
        /*
         * Callback interface reporting back the network call status
         * through this, callee will be able to get the response or error
         * from the server for the request
         * */
        interface ResponseCallback {
            fun onSuccess(body: ResponseBody)
            fun onError(body: ResponseBody)
        }

        /*
         * This is a generic API call function
         * it reports the response received from
         * the server through the callback on the main thread. */
        fun requestApi(
            requestUrl: String,
            callback: ResponseCallback
        ) {
            try {
                // Without network nothing is launched and neither callback ever fires, so callers
                // must not wait on one.
                if (MyApplicationKt.isNetworkAvailable()) {
                        // A failure of the request itself (no connection, a timeout) reaches
                        // onError with its message as the body.
                        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                            CoroutineScope(Dispatchers.Main).launch { callback.onError(e.toString().toResponseBody()) }
                        }) {
                            // Each request builds a fresh Retrofit and HTTP client through
                            // RetrofitProvider.
                            val api = RetrofitProvider.getRetrofit().create(GenericApiCall::class.java)
                            val response = api.getApiCall(requestUrl)
                            if (response.isSuccessful) {
                                withContext(Dispatchers.Main) {
                                    // A successful response with no body reports nothing, because
                                    // onSuccess only runs with a non-null body.
                                    response.body()?.let {
                                        callback.onSuccess(it)
                                    }
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    // Likewise, onError is skipped when the error body is null.
                                    response.errorBody()?.let {
                                        callback.onError(it)
                                    }
                                }
                            }
                        }
                    }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
