/*
 * A WebViewClient that catches every link a WebView tries to open and sends it to
 * Navigator.openTarget instead of loading it. A link whose scheme starts with "vjr" becomes a
 * target named by looking up its "value" query parameter in dataJSONArray. A link whose scheme
 * starts with "http" becomes a "url" target. The WebView's tag string is passed as the last
 * argument.
 */
package app.adapter

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.auth2.ErrorUtils
import app.util.Navigator
import com.google.android.material.internal.ContextUtils
import com.qualaro.model.CategoryTarget
import com.qualaro.robin.kotlin.MyApplicationKt
import org.json.JSONArray

internal class LinkWebViewClient(
    private val context: Context,
    private var dataJSONArray: JSONArray,
) : WebViewClient() {
    /**
     * Every path returns true, so the WebView never loads a URL itself, and a scheme that matches
     * neither prefix is dropped without opening anything.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // Check if the URL uses the custom scheme "vjr"
        val url = request.url ?: return true
        if (url.scheme!!.startsWith("vjr")) {
            try {
                // If the "value" parameter is missing, this throws, the catch logs it, and nothing
                // is opened.
                val idString = url.getQueryParameter("value")!!
                val name = ErrorUtils.resolveName(dataJSONArray, idString)
                val categoryTarget = CategoryTarget()
                categoryTarget.setName(name)
                categoryTarget.setType(url.getQueryParameter("type"))
                categoryTarget.setValue(url.getQueryParameter("value"))
                Navigator.openTarget(
                    ContextUtils.getActivity(context),
                    context,
                    categoryTarget,
                    view.tag.toString(),
                )
            } catch (e: Exception) {
                MyApplicationKt.logException(e, false)
                e.printStackTrace()
            }
        } else if (url.scheme!!.startsWith("http")) {
            try {
                val categoryTarget = CategoryTarget()
                categoryTarget.setName("")
                categoryTarget.setType("url")
                // The full request URL string becomes the value, and the name is left empty.
                categoryTarget.setValue(request.url.toString())
                Navigator.openTarget(
                    ContextUtils.getActivity(context),
                    context,
                    categoryTarget,
                    view.tag.toString(),
                )
            } catch (e: Exception) {
                MyApplicationKt.logException(e, false)
                e.printStackTrace()
            }
        }
        // Return true to indicate that the URL has been handled
        return true
    }
}
