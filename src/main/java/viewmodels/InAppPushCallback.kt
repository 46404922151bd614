/*
 * Receives either an ApiResponse2 reply or the Throwable of a failed request.
 */
package viewmodels

import com.qualaro.robin.kotlin.data.model.response.ApiResponse2

interface InAppPushCallback {
    fun onSuccess(response: ApiResponse2)

    fun onError(error: Throwable)
}
