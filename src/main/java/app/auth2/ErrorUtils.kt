/*
 * Gathers static helpers shared across screens: header values from device info and the current
 * user, a per-install device id and a per-process session id, id, colour and location checks,
 * product option filtering, analytics reporting, and callbacks for checkout, image loads and form
 * submission. Form fields are sent one at a time: processFields posts one field on an IO coroutine
 * and hands the result back on the main thread to a NextFieldCallback, which then calls
 * processFields for the next index. One error map is shared by every step of a run, and the
 * listener is called once, after the last field.
 */
package app.auth2

import analytics.Analytics
import analytics.EventSource
import analytics.EventStatus
import android.graphics.Color
import android.location.LocationManager
import android.util.Base64
import android.widget.ImageView
import app.auth.RetrofitProvider
import app.util.DimensionUtils
import app.util.JsonNameUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qualaro.model.OptionValue
import com.qualaro.model.User
import com.qualaro.model.Variant
import com.qualaro.robin.kotlin.data.network.GenericApiCall
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import preferences.KeyValueLogger
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualaro.model.AppConstants
import com.qualaro.model.Order
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.widget.verticallist.cart.CartListView
import cf.ResponseCallback
import app.util.JsonNameUtils.fetchTranslation
import `in`.innersense.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import vc.ScreenNames

class ErrorUtils {

    companion object {

        /**
         * Switches to the main thread because view layout may only be changed there; the caller
         * suspends until the new params are applied and a layout pass is requested.
         */
        suspend fun updateListViewLayout(
            listView: CartListView,
            params: ViewGroup.LayoutParams
        ) =
            withContext(Dispatchers.Main) {
                listView.layoutParams = params
                listView.requestLayout()
            }

        /**
         * Handlers that ignore their argument, for calls that need one but have no use for the
         * outcome.
         */
        object NoOpResponseHandler : (ResponseBody) -> Unit {
            override fun invoke(res: ResponseBody) = Unit
        }

        object NoOpErrorHandler : (Throwable) -> Unit {
            override fun invoke(err: Throwable) = Unit
        }


        /** Open BrowserActivity and pass JSONObject‐style URL in “data.url” */
        class CheckoutOpener(
            private val context: Context
        ) : ResponseCallback<JSONObject> {
            /**
             * A null response starts nothing. The url extra is set only when the response has a
             * data entry, while isOcc and the translated screen name are always added; if data is
             * not an object, getJSONObject throws and the browser is not opened.
             */
            override fun onSuccess(res: JSONObject?) {
                val browserIntent =
                    Intent(context, BrowserActivity::class.java)

                try {
                    res?.let {
                        if (it.has("data")) {
                            val dataObj = it.getJSONObject("data")
                            val url = dataObj.optString("url", AppConstants.EMPTY_STRING)
                            browserIntent.putExtra("url", url)
                        }
                        browserIntent.putExtra("isOcc", true)
                        browserIntent.putExtra(
                            "screenName",
                            fetchTranslation(
                                ScreenNames.checkoutButtonTitle,
                                context.resources.getString(R.string.checkout_button_title)
                            )
                        )
                        context.startActivity(browserIntent)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onError(errorMessage: String) = Unit
        }

        /**
         * Both outcomes move on to index + 1, so one failed field does not stop the rest; a
         * failure is stored under this field's index, as an empty string when no message came.
         */
        class NextFieldCallback(private val fields: List<String>, private val formName: String, private val index: Int, private val listener: FieldsCompletionListener,     private val errors: HashMap<Int, String>) : ResponseCallback<Order> {
            override fun onSuccess(res: Order?) {
                processFields(fields, formName, index + 1, listener,errors)
            }
            override fun onError(err: String?) {
                errors[index] = err.orEmpty()
                processFields(fields, formName, index + 1, listener,errors)
            }
        }

        /** Simple listener for Image load completion/failure via Glide */
        class ImageLoadListener(
            private val onReady: () -> Unit,
            private val onFailed: () -> Unit
        ) : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?,
                target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                onFailed()
                // Returning false lets Glide go on to put the image or error drawable on the
                // target itself; the callbacks only observe.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                onReady()
                return false
            }
        }

        /** The values the request headers carry; every one is a non-null string. */
        class HeaderInfo(
            val appVersion: String,
            val buildVersion: String,
            val osVersion: String,
            val deviceHash: String,
            val previewApp: String,
            val shopifyCustomerId: String,
            val sessionId: String,
            val appId: String,
            val customerToken: String
        )

        /**
         * Made once when the companion is first loaded, so every header in one process run shares
         * it and a restart gets a new one.
         */
        private val sessionId = UUID.randomUUID().toString()

        /**
         * buildVersion is the SDK level as text, e.g. "33", and deviceHash is a hash of the stored
         * device id, not the id itself; with no signed-in user the customer id and token are empty
         * strings.
         */
        fun getDeviceInfo(): HeaderInfo {
            val device = DeviceInfo()
            val user = User.getCurrentUser()
            return HeaderInfo(
                device.getAppVersion(), device.getSdkVersion().toString(), device.getOsVersion(),
                DimensionUtils.hashString(getDeviceId()), AppConstants.HAS_PREVIEW_MODE_ENABLED.toString(),
                user?.id.orEmpty(), sessionId, AppConstants.APP_ID, user?.accessToken.orEmpty()
            )
        }

        /** An id made once per install and kept in the store. */
        fun getDeviceId(): String {
            // An empty stored value counts as absent, so a fresh UUID is made and saved under the
            // same key.
            val saved = KeyValueLogger.getValue("DEVICE ID", "").toString()
            if (saved.isNotEmpty()) return saved
            return UUID.randomUUID().toString().also { KeyValueLogger.setKeyValue("DEVICE ID", it) }
        }

        fun getDeviceType(): String = DeviceInfo().getDeviceType()

        /** The customer's id as "gid://shopify/Customer/7", whether given plain or Base64-encoded. */
        fun normalizeId(id: String): String {
            if (id.startsWith("gid://")) return id
            return try {
                // Decoded text is used only when it is itself a gid; a string that decodes to
                // something else comes back unchanged, as does one that is not valid Base64.
                String(Base64.decode(id, Base64.DEFAULT), Charsets.UTF_8).takeIf { it.startsWith("gid://") } ?: id
            } catch (e: IllegalArgumentException) {
                id
            }
        }

        /** A plain Throwable with a message is one of the app's own messages for the user; exceptions are not. */
        fun isUserFacing(error: Throwable): Boolean =
            error.javaClass == Throwable::class.java && !error.message.isNullOrBlank()

        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
         * callers get that exception rather than false.
         */
        fun isDarkColor(color: String): Boolean = !DimensionUtils.isLightColor(Color.parseColor(color))

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            // A missing location service counts as disabled; otherwise either GPS or network
            // location is enough.
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        fun setOptionIcon(icon: ImageView, context: Context?) {
            icon.setImageResource(R.drawable.ic_option)
        }

        /** The option values that at least one variant carries, as condition(value name, variant) decides. */
        fun filterOptionValues(
            optionValues: List<OptionValue>,
            variants: List<Variant>,
            condition: (String, Variant) -> Boolean
        ): List<OptionValue> = optionValues.filter { value -> variants.any { condition(value.name, it) } }

        /** As filterOptionValues, for an option that depends on the values already selected. */
        fun filterDependentOptionValues(
            optionValues: List<OptionValue>,
            variants: List<Variant>,
            selectedValues: List<OptionValue?>,
            condition: (String, Variant) -> Boolean
        ): List<OptionValue> =
            if (selectedValues.any { it == null }) emptyList() else filterOptionValues(optionValues, variants, condition)

        /** The display name of the item whose "value" is id, "" when none is. */
        fun resolveName(items: JSONArray, id: String): String {
            // Scans in order and returns the first matching item; entries that are not JSON
            // objects are skipped.
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                if (item.optString("value") == id) return JsonNameUtils.parseName(item)
            }
            return AppConstants.EMPTY_STRING
        }

        /** Reports an integration's failure (or event) to analytics. */
        @JvmStatic
        fun trackError(
            integration: String, reference: String, code: Int, isError: Boolean, message: String,
            request: String, response: String, userId: String, productId: String, variantId: String,
            status: EventStatus, source: EventSource
        ) = Analytics.trackEvent(
            integration, reference,
            JSONObject().put("code", code).put("isError", isError).put("message", message)
                .put("request", request).put("response", response).put("userId", userId)
                .put("productId", productId).put("variantId", variantId),
            status, source
        )

        /**
         * Sends fields[index] of the form, then the next one from its callback, until all are sent;
         * then the listener hears once with the errors collected by index.
         */
        fun processFields(
            fields: List<String>,
            formName: String,
            index: Int,
            listener: FieldsCompletionListener,
            errors: HashMap<Int, String>
        ) {
            // Reached after the last field, or at once for an empty list, which then reports an
            // empty map.
            if (index >= fields.size) {
                listener.onFieldsCompleted(errors)
                return
            }
            val callback = NextFieldCallback(fields, formName, index, listener, errors)
            // The network call runs off the main thread; the callback is then invoked on the main
            // thread, so listeners may touch views.
            CoroutineScope(Dispatchers.IO).launch {
                val body = JsonObject().apply { addProperty("field", fields[index]) }
                val result = try {
                    val response = RetrofitProvider.getRetrofit().create(GenericApiCall::class.java)
                        .postApiCall(AppConstants.BASE_API_URL + "/v1/forms/" + formName, body)
                    // A null body makes fromJson return null, which reaches onSuccess as a null
                    // Order. A failed response becomes a plain Throwable carrying the error body,
                    // or the HTTP message when there is none.
                    if (response.isSuccessful) Gson().fromJson(response.body()?.string(), Order::class.java)
                    else Throwable(response.errorBody()?.string() ?: response.message())
                } catch (e: Exception) {
                    // A thrown exception becomes the result; its message may be null, which
                    // NextFieldCallback stores as an empty string.
                    e
                }
                withContext(Dispatchers.Main) {
                    // Only a Throwable's message is passed on, so its type is lost. Example:
                    // fields ["name", "email"] where only email fails gives the listener {1: that
                    // message}.
                    if (result is Throwable) callback.onError(result.message) else callback.onSuccess(result as Order?)
                }
            }
        }
    }
}
