/*
 * Sets up a secondary Firebase app named "Dispatch" from manifest meta-data and uses it to
 * register this device and send tracking events to in-house endpoints. setupInHousePush copies
 * URLs and flags from the addon config into AppSettings, then calls initDispatchFirebase when
 * in-house push is enabled. That should come before registerDevice or trackEvent, which read the
 * installation ID and token from the "Dispatch" app and use the default Firebase app when it is
 * missing. registerDevice chains installation ID, token and network call; a 200 response sets
 * AppSettings.isDeviceRegistered, which gates every trackEvent call.
 */
package fcm

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.util.JsonNameUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.messaging.FirebaseMessaging
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.User
import request.RegisterDeviceRequest
import request.TrackEventRequest
import network.ApiClient
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.KeyValueLogger
import text.StringUtils

/**
 * All members sit in the companion object, so callers use PushManager.methodName without an
 * instance.
 */
class PushManager {

    companion object PushHelper {

        /**
         * initializeApp throws if an app with the same name already exists, so
         * initDispatchFirebase checks this name first.
         */
        private fun isDispatchAppInitialized(context: Context): Boolean {
            return FirebaseApp.getApps(context).any { it.getName() == "Dispatch" }
        }

        /**
         * Firebase.app("Dispatch") throws when that app is not initialized; the exception is
         * swallowed so setup carries on without delivery metrics export.
         */
        private fun enableDeliveryMetrics() {
            try {
                Firebase.app("Dispatch").get(FirebaseMessaging::class.java).setDeliveryMetricsExportToBigQuery(true)
            } catch (_: Exception) {}
        }

        @Throws(PackageManager.NameNotFoundException::class)
        private fun getAppInfo(context: Context): ApplicationInfo {
            // API 33 added the ApplicationInfoFlags overload; older levels need the deprecated
            // int-flag one. GET_META_DATA is required for metaData to be filled in.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(context.packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            }
        }

        /**
         * The fallback catches only exceptions thrown synchronously while looking up the
         * "Dispatch" app. The callback runs later and only on success. On failure nothing is
         * called, so the caller's work is silently dropped.
         */
        private fun getDispatchFid(callback: (String) -> Unit) {
            try {
                FirebaseInstallations.getInstance(Firebase.app("Dispatch")).id
                        .addOnCompleteListener { task -> onDispatchFidComplete(callback, task) }
            } catch (e: Exception) {
                FirebaseInstallations.getInstance().id
                        .addOnCompleteListener { task -> onDefaultFidComplete(callback, task) }
            }
        }

        private fun onDispatchFidComplete(callback: (String) -> Unit, task: Task<*>) {
            if (task.isSuccessful) {
                KeyValueLogger.log("FCM DEVICE ID", task.result)
                callback(task.result as String)
            }
        }

        private fun onDefaultFidComplete(callback: (String) -> Unit, task: Task<*>) {
            if (task.isSuccessful) {
                KeyValueLogger.log("FCM DEVICE ID", task.result)
                callback(task.result as String)
            }
        }

        /**
         * Same pattern as getDispatchFid, for the messaging token. The token and installation ID
         * come from the same app unless that app's state changes between the two lookups.
         */
        private fun fetchFcmToken(callback: (String) -> Unit) {
            try {
                Firebase.app("Dispatch").get(FirebaseMessaging::class.java).token
                        .addOnCompleteListener { task -> onDispatchTokenComplete(callback, task) }
            } catch (e: Exception) {
                FirebaseMessaging.getInstance().token
                        .addOnCompleteListener { task -> onDefaultTokenComplete(callback, task) }
            }
        }

        private fun onDispatchTokenComplete(callback: (String) -> Unit, task: Task<*>) {
            if (task.isSuccessful) {
                callback(task.result as String)
            }
        }

        private fun onDefaultTokenComplete(callback: (String) -> Unit, task: Task<*>) {
            if (task.isSuccessful) {
                callback(task.result as String)
            }
        }

        /**
         * Returns "" when the key is absent, when metaData is null (the NullPointerException is
         * caught) or when the package lookup fails. Callers treat an empty value as "not
         * configured".
         */
        private fun readMetaDataString(context: Context, propertyKey: String): String {
            return try {
                getAppInfo(context).metaData.getString(propertyKey) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Keys missing from "inHousePush" keep the current URL values, but dataMigrationEnabled
         * resets to false. The logged flag is read before any change, and this method never sets
         * it.
         */
        fun setupInHousePush(context: Context) {
            AppSettings.addonConfigJson?.let { json ->
                json.optJSONObject("inHousePush")?.let { inhouse ->
                    KeyValueLogger.log("IN HOUSE ENABLED", AppSettings.inHousePushEnabled)
                    AppSettings.dataMigrationEnabled = inhouse.optBoolean("dataMigrationFromOnesignal", false)
                    AppSettings.inHouseEventsBaseUrl = inhouse.optString("eventsbaseUrl", AppSettings.inHouseEventsBaseUrl)
                    AppSettings.inHouseRegisterBaseUrl =
                            inhouse.optString("registerbaseUrl", AppSettings.inHouseRegisterBaseUrl)
                }
            }
            // Any exception from initialization is printed only. Push then works through the
            // default Firebase app.
            if (AppSettings.inHousePushEnabled) {
                try {
                    initDispatchFirebase(context)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }

        fun hasNotificationPermission(context: Context): Boolean {
            // Below API 33 notifications need no runtime permission, so true is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }

        fun trackEvent(eventType: String, eventValue: String) {
            // Before registerDevice has seen a 200 response, events are dropped, not queued. Each
            // event looks up the installation ID again.
            if (AppSettings.isDeviceRegistered) {
                getDispatchFid { fid ->
                    val request = TrackEventRequest(eventType, eventValue, AppConstants.APP_ID, fid)
                    // Fire-and-forget: each event gets its own scope, and the response or a
                    // failure to send is ignored.
                    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                        ApiClient.eventApi().trackEvent("${AppSettings.inHouseEventsBaseUrl}/events", request)
                    }
                }
            }
        }

        fun registerDevice(context: Context, coordinates: Location?, state: String?, city: String?) {
            // Does nothing in preview mode. Device name, country and language are read
            // synchronously on the caller's thread before the async chain starts.
            if (!AppConstants.HAS_PREVIEW_MODE_ENABLED) {
                val deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The network country ISO code is lowercase, so "us" becomes "US". It is empty
                // when the phone is not on a network.
                val countryCode = telephonyManager.networkCountryIso.uppercase()
                // The app's selected language wins. If it is empty, the system language is used,
                // for example "en".
                val language = JsonNameUtils.getselectedLanguage().ifEmpty { Locale.getDefault().language.toString() }

                // The token is requested only after the installation ID succeeds. If either fails,
                // no registration request is sent. An empty city is replaced by the user's default
                // address city; a null city stays null.
                getDispatchFid { fid ->
                    fetchFcmToken { fToken ->
                        val request = RegisterDeviceRequest(
                            fid,
                            deviceName,
                            fToken,
                            AppConstants.APP_ID,
                            "example.store",
                            "ANDROID",
                            language,
                            coordinates?.latitude?.toString(),
                            coordinates?.longitude?.toString(),
                            countryCode,
                            state,
                            city?.ifEmpty { User.getCurrentUser()?.defaultAddress?.getCity() },
                            User.getCurrentUser()?.email,
                            User.getCurrentUser()?.name,
                            hasNotificationPermission(context)
                        )
                        // A failed request (no network) is only printed; the next start registers again.
                        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                            val response = ApiClient.eventApi().notificationRegister("${AppSettings.inHouseRegisterBaseUrl}/devices/register", request)
                            // isDeviceRegistered is set before trackEvent because trackEvent
                            // checks it. On the first 200 the flag turns true and SESSION_STARTED
                            // is sent with the current millis. While the flag stays true, later
                            // registrations only resend the device data.
                            if (response.code() == 200 && !AppSettings.isDeviceRegistered) {
                                AppSettings.isDeviceRegistered = true
                                trackEvent("SESSION_STARTED", System.currentTimeMillis().toString())
                            }
                        }
                    }
                }
            }
        }

        fun trackOrder(order: Order?) {
            // The default zipcode is sent even when order is null. Blank zipcodes are skipped.
            User.getCurrentUser()?.defaultAddress?.zipcode?.let { if (!StringUtils.isBlank(it)) trackEvent(
                "DEFAULT_ZIPCODE", it) }
            if (order != null) {
                trackEvent("ORDER_COUNT", "${order.orderedItems.size}")
                // One event goes per ordered item. An order with 3 items gives ORDER_COUNT "3"
                // plus three PRODUCT_ORDERED events, each with its own installation ID lookup and
                // coroutine.
                order.orderedItems?.forEach { trackEvent("PRODUCT_ORDERED", it.productID) }
                order.shippingAddress?.zipcode?.let { if (!StringUtils.isBlank(it)) trackEvent("LAST_ORDERED_ZIPCODE", it) }
            }
        }

        /** Initializes the secondary "Dispatch" Firebase app from the manifest meta-data, if not done yet. */
        fun initDispatchFirebase(context: Context) {
            // Only IOException is caught here. Other exceptions from initializeApp reach the
            // caller, and setupInHousePush prints them.
            try {
                if (!isDispatchAppInitialized(context)) {
                    val projectId = readMetaDataString(context, "dispatch_fcm_project_id")
                    val appId = readMetaDataString(context, "dispatch_fcm_appid")
                    val apiKey = readMetaDataString(context, "dispatch_fcm_api_key")
                    // All three values are required. If any is missing, no app is created and
                    // later calls fall back to the default Firebase app.
                    if (projectId.isNotEmpty() && appId.isNotEmpty() && apiKey.isNotEmpty()) {
                        val firebaseOptions = FirebaseOptions.Builder()
                            .setProjectId(projectId)
                            .setApplicationId(appId)
                            .setApiKey(apiKey)
                            .build()
                        FirebaseApp.initializeApp(context, firebaseOptions, "Dispatch")
                        // Must follow initializeApp, because it looks the app up by name.
                        enableDeliveryMetrics()
                    }
                }
            } catch (e: IOException) { e.printStackTrace() }
        }
    }
}
