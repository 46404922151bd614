/*
 * Receives the raw route reply body, or the Throwable of a failed request.
 */
package viewmodels

import okhttp3.ResponseBody

interface RouteCallback {
    fun onSuccess(response: ResponseBody)

    fun onError(error: Throwable)
}
