/*
 * Tells the caller of a token refresh whether it succeeded or failed.
 */
package viewmodels

interface TokenRefreshCallback {
    fun onRefreshSuccess()
    fun onRefreshFailure()
}
