/*
 * Reports a call's result as either an ApiResponse on success or a Throwable on error.
 */
package viewmodels

import com.qualaro.robin.kotlin.data.model.response.ApiResponse

interface ResponseCallback {
    fun onSuccess(response: ApiResponse)
    fun onError(error: Throwable)
}
