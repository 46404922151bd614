/*
 * Wraps each AppAnalyticsApi call in a Task built with Dispatchers.Default and Dispatchers.Main.
 * Each passes the caller's app id, and the page for push analytics, through unchanged and awaits
 * the reply inside computeResult.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.data.network.AppAnalyticsApi
import kotlinx.coroutines.Dispatchers

internal class AppAnalyticsRepositoryImpl(
    private val context: Context,
    private val appAnalyticsApi: AppAnalyticsApi
) :
    AppAnalyticsRepository {
    /**
     * Nothing is sent when this returns; the request starts only when Task invokes computeResult.
     */
    override fun fetchAppAnalytics(appId: String): Task<AppAnalyticsResponse> {
        return object : Task<AppAnalyticsResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): AppAnalyticsResponse {
                return appAnalyticsApi.fetchAppAnalyticsAsync(appId).await()
            }
        }
    }

    override fun fetchPushNotificationAnalytics(
        appId: String,
        page: String
    ): Task<PushNotificationAnalyticsResponse> {
        return object : Task<PushNotificationAnalyticsResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            /**
             * The page stays a String and goes straight to the API with no parsing, so an empty or
             * non-numeric value is not caught here.
             */
            override suspend fun computeResult(): PushNotificationAnalyticsResponse {
                return appAnalyticsApi.fetchPushNotificationAnalyticsAsync(appId, page).await()
            }
        }
    }
}
