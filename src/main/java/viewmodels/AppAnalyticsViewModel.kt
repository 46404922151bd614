/*
 * Fetches app analytics and push-notification analytics for an app id. Each repository call is
 * passed to execute with the error callback first and the success callback second. When
 * isNetworkAvailable reports false, neither method calls the repository; instead the error
 * callback gets a Throwable with the message NO INTERNET CONNECTION.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.repository.AppAnalyticsRepository
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.MyApplicationKt

class AppAnalyticsViewModel(private val repository: AppAnalyticsRepository) : ViewModel() {

    companion object

    fun fetchAppAnalytics(appId:String,onAppAnalyticsSuccess: (appAnalyticsResponse:AppAnalyticsResponse) -> Unit, errorBlock: (error: Throwable) -> Unit) {
        if (MyApplicationKt.isNetworkAvailable())


            repository.fetchAppAnalytics(appId).execute(errorBlock,onAppAnalyticsSuccess)
        else
            errorBlock(Throwable("NO INTERNET CONNECTION"))
    }

    /**
     * The page string goes to the repository unchanged; nothing here checks it.
     */
    fun fetchPushNotificationAnalytics(appId:String,page:String,onAppPushNotificationAnalyticsSuccess: (pushNotificationAnalyticsResponse: PushNotificationAnalyticsResponse) -> Unit, errorBlock: (error: Throwable) -> Unit) {
        if (MyApplicationKt.isNetworkAvailable())


            repository.fetchPushNotificationAnalytics(appId,page).execute(errorBlock,onAppPushNotificationAnalyticsSuccess)
        else
            errorBlock(Throwable("NO INTERNET CONNECTION"))
    }
}
