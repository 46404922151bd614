/*
 * Wraps the password-reset mutation for the UI. It checks connectivity, hands the email to
 * ShopifyAuth, and relays the outcome to one of two callbacks. On failure it first records an
 * analytics error event that carries the message, then calls the failure callback. When offline,
 * it makes no request and logs no event.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.auth.ShopifyAuth
import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.EventStatus
import analytics.EventSource
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.qualaro.robin.kotlin.MyApplicationKt
import org.json.JSONObject

class PasswordResetViewModel : ViewModel() {

    fun resetPassword(
        email: String,
        onResetPasswordCallSuccess: (graphResponse: GraphResponse<Storefront.Mutation>) -> Unit,
        onResetPasswordCallFailure: (error: String) -> Unit
    ) {
        if (MyApplicationKt.isNetworkAvailable()) {
            ShopifyAuth.resetPassword(
                email,
                { graphResponse -> onResetPasswordCallSuccess(graphResponse) },
                { errorMessage ->
                    val jsonObject =
                        JSONObject().apply { put("error", errorMessage) }
                    Analytics.trackEvent(
                        AnalyticsEvent.RESET_PASSWORD.value,
                        AnalyticsEvent.RESET_PASSWORD.value,
                        jsonObject,
                        EventStatus.ERROR,
                        EventSource.SHOPIFY_SDK,
                    )
                    onResetPasswordCallFailure(errorMessage)
                }
            )
        } else {
            // Offline failures go through the same String callback. Throwable.toString yields
            // "java.lang.Throwable: NO INTERNET CONNECTION", so callers see the class-name prefix,
            // unlike SDK error messages.
            onResetPasswordCallFailure(Throwable("NO INTERNET CONNECTION").toString())
        }
    }
}
