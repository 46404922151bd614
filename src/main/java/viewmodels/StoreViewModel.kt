/*
 * Backs the store screens with network-gated repository calls for product search, the force-update
 * check, in-app push, store data and push notifications, plus Intercom registration, app-info
 * logging and push-form validation. Each network method checks connectivity, then runs execute
 * with the error lambda first and the success lambda second. When offline it reports a Throwable
 * without sending a request. Only searchProducts keeps state, caching its latest result.
 */
package viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.FeatureFlags
import preferences.KeyValueLogger
import app.model.PushNotificationRequest
import app.repository.StoreRepository
import com.google.android.material.textfield.TextInputEditText
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.model.response.ForceUpdateResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import `in`.innersense.R
import java.util.Locale
import okhttp3.ResponseBody

class StoreViewModel(private val repository: StoreRepository) : ViewModel() {

    /**
     * Holds the LiveData from the latest successful searchProducts call. It is null until the
     * first success and is replaced on each later one.
     */
    private var searchResults: LiveData<MutableList<AppInfo>>? = null

    fun searchProducts(query: String, successBlock: ((LiveData<MutableList<AppInfo>>) -> Unit),
                       errorBlock: ((Throwable) -> Unit)) {

        if (MyApplicationKt.isNetworkAvailable()) {
            repository.searchProducts(query).execute({
                errorBlock(it)
            }, {
                searchResults = it
                successBlock(it)
            })
        } else errorBlock(Throwable("NO INTERNET CONNECTION"))
    }

    fun checkForceUpdate(
        onForceUpdateResponse: ((ForceUpdateResponse) -> Unit),
        errorBlock: ((Throwable) -> Unit)
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.checkForceUpdate().execute({
                errorBlock(it)
            }, {
                onForceUpdateResponse(it)
            })
        } else errorBlock(Throwable("NO INTERNET CONNECTION"))
    }


    /**
     * Unlike its siblings, this method reports both outcomes through a single InAppPushCallback
     * object, calling either onError or onSuccess on it.
     */
    fun sendInAppPush(
        inAppPushCallback: InAppPushCallback
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.sendInAppPush().execute({
                inAppPushCallback.onError(it)
            }, {
                inAppPushCallback.onSuccess(it)
            })
        } else {
            inAppPushCallback.onError(Throwable("NO INTERNET CONNECTION"))
        }
    }


    fun fetchStoreData(query: String, successBlock: ((ResponseBody) -> Unit), errorBlock: ((Throwable) -> Unit)) {

        if (MyApplicationKt.isNetworkAvailable()) {
            repository.fetchStoreData(query).execute({
                errorBlock(it)

            }, {
                successBlock(it)

            })
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun sendPushNotification(
        pushNotification: PushNotificationRequest,
        pushNotificationSuccess: ((PushNotificationResponse) -> Unit),
        onErrorReturn: ((Throwable) -> Unit)
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.sendPushNotification(pushNotification).execute({
                onErrorReturn(it)

            }, {
                pushNotificationSuccess(it)

            })
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    @SuppressLint("DefaultLocale")
    fun registerIntercomUser(platform: String, email: String) {
        // The outer try catches any Exception from the flag check or the Intercom calls, reports
        // it through logException and prints the stack trace, so no Exception reaches the caller.
        try {
            // When developer_mode_enabled is on, nothing is registered and the launcher visibility
            // is left unchanged.
            if (FeatureFlags.isEnabled("developer_mode_enabled")) return
            // Both sides are lowercased with Locale.ROOT, so "SHOPIFY" and "shopify" both match.
            // Any other platform only hides the Intercom launcher.
            if (platform.lowercase(Locale.ROOT) == "Shopify".lowercase(Locale.ROOT)) {
                //For intercom communication
                val registration = Registration.create().withEmail(email)
                Intercom.client().registerIdentifiedUser(registration)

                // The event log has its own try, so a failure there is reported but the launcher
                // is still shown and the push is still handled.
                try {
                    Intercom.client().logEvent(
                        "Preview Seen",
                        mapOf(
                            "os" to "android",
                            "platform" to AppConstants.STORE_PLATFORM,
                            "appid" to AppConstants.APP_ID
                        )
                    )
                } catch (e: Exception) {
                    MyApplicationKt.logException(e, true)
                    e.printStackTrace()
                }
                Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
                Intercom.client().handlePushMessage()
            } else {
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }
    }

    // ---------------------------- LOGGER METHODS --------------------------------------------------

    fun logAppInfo(client: AppInfo) {
        // Each AppInfo field goes to KeyValueLogger under a fixed label. Note that platform is
        // logged under APCP_ID and the Android link under PLAY STORE LINK.
        KeyValueLogger.log("APP ID", client.appid)
        KeyValueLogger.log("APP NAME", client.name)
        KeyValueLogger.log("CODE", client.code)
        KeyValueLogger.log("CUSTOMER NAME", client.customer_name)
        KeyValueLogger.log("DESC", client.desc)
        KeyValueLogger.log("EMAIL", client.email)
        KeyValueLogger.log("LOGO", client.logo)
        KeyValueLogger.log("APCP_ID", client.platform)
        KeyValueLogger.log("WEBSITE", client.website)
        KeyValueLogger.log("PLAY STORE LINK", client.links.android)
    }


    /**
     * Checks the push form in order and stops at the first failure: empty title, then empty
     * message, then no platform selected. A failing text field takes focus and shows its error,
     * while the platform case shows a long Toast. For example, title "Sale", an empty message and
     * both platforms off returns false with only the message error set.
     */
    fun validatePushInput(
        etTitle: TextInputEditText,
        etMessage: TextInputEditText,
        isAndroid: Boolean,
        isIos: Boolean,
        context: Context
    ): Boolean {
        return if (etTitle.text.toString().isEmpty()) {
            etTitle.requestFocus()
            etTitle.error = context.getString(R.string.error_enter_title)
            false
        } else if (etMessage.text.toString().isEmpty()) {
            etMessage.requestFocus()
            etMessage.error = context.getString(R.string.error_enter_message)
            false
        } else if (!isAndroid && !isIos) {
            Toast.makeText(
                context,
                "Please select which platform to send notification?",
                Toast.LENGTH_LONG
            ).show()
            false
        } else {
            true
        }
    }

    companion object
}
