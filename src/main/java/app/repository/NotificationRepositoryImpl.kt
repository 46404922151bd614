/*
 * Implements getNotifications by returning a Task2, built with Dispatchers.Default and
 * Dispatchers.Main, whose computeResult awaits the NotificationApi call.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import com.qualaro.robin.kotlin.data.model.response.NotificationResponse
import com.qualaro.robin.kotlin.data.network.NotificationApi
import kotlinx.coroutines.Dispatchers

class NotificationRepositoryImpl(
    private val context: Context,
    private val notificationApi: NotificationApi
) : NotificationRepository {
        override fun getNotifications(
        firstOpenTime: String,
        appId: String
    ): Task2<NotificationResponse> {
        return object : Task2<NotificationResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): NotificationResponse {
                // The API takes appId first and firstOpenTime second, the reverse of this method's
                // parameter order, so the two strings must stay in this order here.
                val call = notificationApi.getNotificationsAsync(appId, firstOpenTime)
                return call.await()
            }
        }
    }
}
