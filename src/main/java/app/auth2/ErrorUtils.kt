package app.auth2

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
import app.util.fetchTranslation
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
         * View layout must change on the main thread. The caller suspends until the params are
         * applied.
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
         * For callers that must pass a handler but ignore the response body.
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
             * Nothing opens when res is null. Without a "data" key, the browser opens with no url
             * extra. A missing "url" inside "data" yields AppConstants.EMPTY_STRING.
             */
            override fun onSuccess(res: JSONObject?) {
                val browserIntent =
                    Intent(context, BrowserActivity::class.java)

                try {
                    res?.let {
                        if (it.has("data")) {
                            // Throws JSONException when "data" is not an object. That is caught,
                            // so the activity is not started.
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

            /**
             * Errors are ignored, and no browser is opened.
             */
            override fun onError(errorMessage: String) = Unit
        }

        /**
         * Each response advances to index + 1 whether it succeeds or fails, so one failing field
         * does not stop the chain.
         */
        class NextFieldCallback(private val fields: List<String>, private val formName: String, private val index: Int, private val outerCallback: FieldsCompletionListener,     private val fieldModelList: HashMap<Int, String>) : ResponseCallback<Order> {
            override fun onSuccess(res: Order?) {
                processFields(fields, formName, index + 1, outerCallback,fieldModelList)
            }
            override fun onError(err: String?) {
                // The error is recorded under the index that failed. A null message is stored as
                // an empty string.
                fieldModelList[index] = err.orEmpty()
                processFields(fields, formName, index + 1, outerCallback,fieldModelList)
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
                // Returning false lets Glide carry on with its own failure handling on the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                onReady()
                // Returning false lets Glide still set the drawable on the target after onReady
                // runs.
                return false
            }
        }


    }
}
