/*
 * Declares a single call that fetches notifications for an app given a first-open time. Its
 * factory checks and casts args[0] to Context and args[1] to NotificationApi before building
 * NotificationRepositoryImpl.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.NotificationResponse
import com.qualaro.robin.kotlin.data.network.NotificationApi

interface NotificationRepository {
    companion object {
        @JvmField
        val FACTORY = NotificationRepositoryFactory
    }

    object NotificationRepositoryFactory : ServiceFactory<NotificationRepository>() {
        override fun create(args: Array<Any>): NotificationRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is NotificationApi) { "args[1] must be a NotificationRepsitory" }
                val notificationApi = args[1] as NotificationApi

                return NotificationRepositoryImpl(context, notificationApi)
            } catch (e: Exception) {
                // A failed require and an out-of-range index both end up here. They surface as a
                // RuntimeException carrying the original message, or the text "null" if there was
                // none.
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun getNotifications(firstOpenTime: String, appId: String): Task2<NotificationResponse>
}
