/*
 * Measures each call through the rest of the chain and logs one debug line with its outcome; a
 * call that throws in proceed is not logged.
 */
package app.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's method, URL, status and time. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Integer division by 1_000_000 turns nanoseconds into whole milliseconds, so 2_700_000 ns
        // logs 2.
        Log.d("RequestInterceptor", "${request.method} ${request.url} -> ${response.code} in ${(System.nanoTime() - start) / 1_000_000} ms")
        return response
    }
}
