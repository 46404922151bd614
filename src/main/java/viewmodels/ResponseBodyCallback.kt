/*
 * The body arrives unread, and reading it with string() consumes it.
 */
package viewmodels

import okhttp3.ResponseBody

/**
 * Callback pair for requests whose success result is a raw ResponseBody.
 */
interface ResponseBodyCallback {
    fun onSuccess(response: ResponseBody)
    fun onFailure(error: Throwable)
}
