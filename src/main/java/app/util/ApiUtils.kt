/*
 * Builds bearer header values, with a new JwtSigner made for every call.
 */
package app.util

import app.auth2.JwtSigner

object ApiUtils {
    /** The Authorization value for a request: a JwtSigner token for its URL and method. */
    fun getBearer(url: String, method: String): String = "Bearer " + JwtSigner().createApiToken(url, method)
}
