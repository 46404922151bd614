/*
 * Declares two analytics lookups, each returned as a Task. Its ServiceFactory companion builds
 * their implementation from a Context and an AppAnalyticsApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.data.network.AppAnalyticsApi
import app.factory.ServiceFactory

interface AppAnalyticsRepository {
    fun fetchAppAnalytics(appId: String): Task<AppAnalyticsResponse>
    fun fetchPushNotificationAnalytics(appId: String, page: String): Task<PushNotificationAnalyticsResponse>

    companion object : ServiceFactory<AppAnalyticsRepository>() {
        // The Context is checked before the API, so a bad Context is the first error reported. Any
        // exception, including one from an array shorter than two, is rethrown as a
        // RuntimeException that holds only the message text, which is the string "null" if there
        // was none.
        override fun create(args: Array<Any>): AppAnalyticsRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is AppAnalyticsApi) {
                    args[1] as AppAnalyticsApi
                } else {
                    throw IllegalArgumentException("args[1] must be a AppAnalyticsRepository")
                }
                AppAnalyticsRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
