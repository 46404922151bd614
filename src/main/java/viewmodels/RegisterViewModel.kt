/*
 * Handles registration-related network work for the UI: registering customers through ShopifyAuth
 * and through the Qualaro backend, loading mobile country codes, syncing customer tags and
 * refreshing the current user's reward points. Every method first checks network availability. The
 * methods that take callbacks report being offline through their error callback with "NO INTERNET
 * CONNECTION", while syncCustomerData and fetchRewardPoints simply do nothing. Repository calls go
 * through execute with a failure handler followed by a success handler. Qualaro registration and
 * country-code failures are logged to Analytics before being passed on.
 */
package viewmodels

import analytics.AnalyticsAction
import analytics.AnalyticsEvent
import analytics.EventStatus
import androidx.lifecycle.ViewModel
import app.auth.ShopifyAuth
import analytics.Analytics
import app.auth2.AppConfig
import app.auth2.ErrorUtils
import app.repository.RegisterRepository
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.MyApplicationKt
import okhttp3.ResponseBody
import org.json.JSONObject
import app.model.QualaroRegisterRequestBody
import app.response.MobileCountryCodeResponse
import analytics.EventSource

class RegisterViewModel(private val repository: RegisterRepository) : ViewModel() {

    fun syncCustomerData() {
        if (MyApplicationKt.isNetworkAvailable()) {
            // Both handlers are empty, so the tagging outcome is discarded and the caller learns
            // nothing about success or failure.
            repository.tagShopifyUser()
                .execute({}, {})
        }
    }

    fun fetchRewardPoints() {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                repository.getStoreCredits().execute(
                    {
                        val message = it.message
                        // Failures without a message are not tracked. Only the message is
                        // reported, under the rewards integration type, with a zero code and the
                        // remaining text fields left empty.
                        if (message != null) {
                            ErrorUtils.trackError(
                                AppConfig.IntegrationType.REWARDS.value,
                                AppConstants.EMPTY_STRING,
                                0,
                                true,
                                message,
                                AppConstants.EMPTY_STRING,
                                AppConstants.EMPTY_STRING,
                                AppConstants.EMPTY_STRING,
                                AppConstants.EMPTY_STRING,
                                AppConstants.EMPTY_STRING,
                                EventStatus.ERROR,
                                EventSource.ERROR_TRACKER
                            )
                        }
                    },
                    {
                        val responseJson = JSONObject(it.string())
                        // current_points is read as a string and then converted, so a response
                        // value such as "120.5" sets 120.5f on the current user. A missing key or
                        // non-numeric text throws instead of updating the user.
                        val currentRewardPoints = responseJson.getString("current_points").toFloat()
                        User.getCurrentUser().currentRewardPoints = currentRewardPoints
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerShopifyCustomer(
        fName: String, lName: String, email: String, password: String, phone: String,
        onShopifyRegisterSuccess: (user: User) -> Unit,
        onErrorReturn: (error: Throwable) -> Unit
    ) {
        // Exceptions raised synchronously inside this block are printed and swallowed, so neither
        // callback is invoked in that case.
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                ShopifyAuth.registerUser(
                    fName,
                    lName,
                    email,
                    password,
                    phone,
                    { user -> onShopifyRegisterSuccess(user) },
                    { error -> onErrorReturn(error) })
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun registerQualaroUser(
        qualaroRegisterRequestBody: QualaroRegisterRequestBody,
        onQualaroRegisterSuccess: (it: ResponseBody) -> Unit,
        onErrorReturn: (error: Throwable) -> Unit
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            // Unlike the other callback-based methods here, this one has no surrounding try, so a
            // synchronous exception propagates to the caller.
            repository.registerQualaroUser(qualaroRegisterRequestBody).execute(
                {
                    Analytics.logError(
                        AnalyticsEvent.REGISTER.value,
                        AnalyticsAction.REGISTER.value,
                        it
                    )
                    onErrorReturn(it)
                },
                { responseBody -> onQualaroRegisterSuccess(responseBody) })
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchQualaroCountryCodes(
        onQualaroRegisterCountryCodeSuccess: (it: MobileCountryCodeResponse) -> Unit,
        onErrorReturn: (error: Throwable) -> Unit
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                repository.getMobileCountryCode().execute(
                    {
                        // Country-code failures use the REGISTER_PHONE_CODE action, which sets
                        // them apart from registration failures logged under the same event.
                        Analytics.logError(
                            AnalyticsEvent.REGISTER.value,
                            AnalyticsAction.REGISTER_PHONE_CODE.value,
                            it
                        )
                        onErrorReturn(it)
                    },
                    { response -> onQualaroRegisterCountryCodeSuccess(response) })
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


}
