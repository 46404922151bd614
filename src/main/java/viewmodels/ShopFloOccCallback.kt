/*
 * Receives a parsed ShopFloOccResponse on success, or the Throwable of a failure.
 */
package viewmodels

import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse

interface ShopFloOccCallback {
    fun onSuccess(response: ShopFloOccResponse)

    fun onError(error: Throwable)
}
