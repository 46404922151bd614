/*
 * Each method builds a Task whose computeResult awaits one StoreApi call, passing
 * Dispatchers.Default and Dispatchers.Main to the Task; nothing is sent until the Task computes.
 * Requests that need the app identity read AppConstants at compute time. Instances come from the
 * ServiceFactory companion, which checks the argument types first.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.Task
import app.model.PushNotificationRequest
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.ApiResponse2
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.model.response.ForceUpdateResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import com.qualaro.robin.kotlin.data.network.StoreApi
import app.factory.ServiceFactory
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

/** Store tools: app search, store data, force update and pushes. */
class StoreRepository(private val storeApi: StoreApi) {

    /**
     * The awaited list becomes the initial value of a new MutableLiveData, so observers get it at
     * once, and each search yields a separate LiveData object.
     */
    fun searchProducts(query: String): Task<LiveData<MutableList<AppInfo>>> {
        return object : Task<LiveData<MutableList<AppInfo>>>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): LiveData<MutableList<AppInfo>> =
                MutableLiveData(storeApi.searchAppsAsync(query).await())
        }
    }

    fun checkForceUpdate(): Task<ForceUpdateResponse> {
        return object : Task<ForceUpdateResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ForceUpdateResponse =
                storeApi.checkForceUpdateAsync(AppConstants.APP_ID, AppConstants.QUALARO_VERSION).await()
        }
    }

    fun sendInAppPush(): Task<ApiResponse2> {
        return object : Task<ApiResponse2>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ApiResponse2 =
                storeApi.sendInAppPushAsync(AppConstants.APP_ID).await()
        }
    }

    /**
     * The raw body is handed back unread; the caller owns it and closes it.
     */
    fun fetchStoreData(query: String): Task<ResponseBody> {
        return object : Task<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody = storeApi.fetchStoreDataAsync(query).await()
        }
    }

    /**
     * The request is sent as given, alongside APP_ID.
     */
    fun sendPushNotification(pushNotification: PushNotificationRequest): Task<PushNotificationResponse> {
        return object : Task<PushNotificationResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): PushNotificationResponse =
                storeApi.sendPushNotificationAsync(AppConstants.APP_ID, pushNotification).await()
        }
    }

    companion object : ServiceFactory<StoreRepository>() {
        /**
         * Unlike the other factories, the result type here is non-null; a wrong type or a short
         * array becomes a RuntimeException carrying the original message.
         */
        override fun create(args: Array<Any>): StoreRepository {
            return try {
                require(args[0] is Context) { "args[0] must be a Context" }
                require(args[1] is StoreApi) { "args[1] must be a StoreApi" }
                StoreRepository(args[1] as StoreApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
