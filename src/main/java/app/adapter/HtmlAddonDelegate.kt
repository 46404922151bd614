/*
 * Builds an adapter delegate that renders an HTML addon row, a WebView whose content comes from
 * the widget's addOnConfig JSON, for entries that are HtmlAddonItem instances. Each bind sets up
 * the WebView and loads either a remote URL or inline HTML. It then picks one way of handling
 * taps: a LinkWebViewClient for multi-click addons, or a whole-view click listener that calls
 * onHtmlAddonClick to log an analytics event and open the configured target. After loading, the
 * WebView and the WebView timers are resumed and the shared SuperFragment.webViewsPaused flag is
 * cleared. Any JSON or loading failure is logged, and the row is still shown.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.robin.fragment.SuperFragment
import com.qualaro.robin.kotlin.MyApplicationKt
import app.util.Navigator
import app.util.localize
import jd.CampaignItem
import databinding.HtmlAddonBinding
import homeitems.HtmlAddonItem
import analytics.Analytics
import analytics.AnalyticsEvent
import app.auth2.ColorUtil
import app.auth2.ViewUtils
import app.auth2.setVisible
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * context is used for navigation on tap and for the multi-click web view client, and the tap path
 * casts it to Activity.
 */
fun createHtmlAddonDelegate(context: Context): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding(
        HtmlAddonBindingInflater,
        { item, _, _ -> item is HtmlAddonItem },
        block = fun AdapterDelegateViewBindingViewHolder<HtmlAddonItem, HtmlAddonBinding>.() { val viewHolder = this

            // The list is created once per view holder, outside bind, so the same WebView is
            // appended again on every bind of this holder.
            val webViews = ArrayList<WebView>()
            viewHolder.bind {
                val widget = viewHolder.item.widget
                if (widget != null) {
                    if (widget.isShow) {
                        viewHolder.binding.twTitleWidget.bind(
                            widget.title,
                            widget.addOnConfig,
                            widget.isShowTitle
                        )
                        // The clients and settings are applied again on every bind because a
                        // recycled holder's WebView keeps whatever the previous item set.
                        viewHolder.binding.webView.webChromeClient = WebChromeClient()
                        viewHolder.binding.webView.tag = widget.addonName
                        viewHolder.binding.webView.settings.allowFileAccess = true
                        viewHolder.binding.webView.setBackgroundColor(Color.TRANSPARENT)

                        // The background color goes to the title view only, and only when the
                        // feature flag is on and ColorUtil accepts the string, since
                        // Color.parseColor throws on text it cannot parse.
                        val bgColor = widget.addOnConfig
                            .optString("bgColor", AppConstants.EMPTY_STRING)
                        if (AppSettings.changeBackgroundColorOfWidgetsEnabled
                            && ColorUtil.isValidColor(bgColor)
                        )
                            ViewUtils.applyBackgroundColor(
                                viewHolder.binding.twTitleWidget,
                                Color.parseColor(bgColor)
                            )

                        // LOAD_NO_CACHE makes the WebView ignore its cache and load the content
                        // from the network each time.
                        viewHolder.binding.webView.settings.cacheMode =
                            WebSettings.LOAD_NO_CACHE
                        viewHolder.binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        viewHolder.binding.webView.settings.javaScriptEnabled = true
                        viewHolder.binding.webView.settings.layoutAlgorithm =
                            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                        // getString and getBoolean throw when a key is missing or has the wrong
                        // type. For example, a config without "value" fails here: nothing is
                        // loaded, no tap handling is set and the timers are not resumed, yet the
                        // row still becomes visible after the catch.
                        try {
                            val dynamicObject = CategoryTarget()
                            dynamicObject.type = widget.addOnConfig.getString("type")
                            dynamicObject.value = widget.addOnConfig.getString("value")
                            // has() is checked first because getBoolean throws on a missing key.
                            // When loadFromUrl is true, the url key must also be present.
                            if (widget.addOnConfig.has("loadFromUrl")
                                && widget.addOnConfig.getBoolean("loadFromUrl")
                            ) {
                                viewHolder.binding.webView
                                    .loadUrl(widget.addOnConfig.getString("url"))
                            } else {
                                // The viewport meta tag is put in front so the page scales to the
                                // device width. final_html takes precedence over content when both
                                // exist.
                                var webViewTxt =
                                    ("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /> "
                                            + if (widget.addOnConfig.has("final_html")
                                    ) widget.addOnConfig.getString("final_html")
                                else widget.addOnConfig.getString("content"))

                                if (AppSettings.multiLanguageEnabled)
                                    webViewTxt = webViewTxt.localize(widget.dataJSONArray)

                                viewHolder.binding.webView.loadDataWithBaseURL(
                                    "",
                                    webViewTxt,
                                    "text/html",
                                    "utf-8",
                                    ""
                                )
                            }

                            // Multi-click addons handle taps through their web view client
                            var multiClick = false
                            // Setting multiClick here keeps the whole-view click listener below
                            // from also being attached; each kind drops the other's handler that a
                            // recycled row may still hold.
                            if (widget.addOnConfig.has("multi_click")
                                && widget.addOnConfig.getBoolean("multi_click")
                            ) {
                                viewHolder.binding.webView
                                    .webViewClient = LinkWebViewClient(context, widget.dataJSONArray)
                                viewHolder.binding.webView.setOnClickListener(null)
                                multiClick = true
                            }

                            if (!multiClick) {
                                // Setting a plain WebViewClient replaces a LinkWebViewClient left
                                // over from an earlier multi-click item, and it keeps page
                                // navigation inside this WebView.
                                viewHolder.binding.webView.webViewClient = WebViewClient()
                                viewHolder.binding.webView
                                    .setOnClickListener {
                                        onHtmlAddonClick(
                                            widget,
                                            context,
                                            dynamicObject,
                                            it
                                        )
                                    }
                            }
                            webViews.add(viewHolder.binding.webView)
                            // resumeTimers affects every WebView in the process, not just this
                            // one, and the shared SuperFragment flag is reset to match.
                            viewHolder.binding.webView.onResume()
                            viewHolder.binding.webView.resumeTimers()
                            SuperFragment.webViewsPaused = false
                        } catch (e: Exception) {
                            MyApplicationKt.logException(e, false)
                            e.printStackTrace()
                        }
                        viewHolder.itemView.setVisible(true)
                    } else {
                        viewHolder.itemView.setVisible(false)
                    }
                }
            }
        },
        layoutInflater = LayoutInflaterProvider
    )
}

private fun onHtmlAddonClick(
    widget: HomeWidget,
    context: Context,
    dynamicObject: CategoryTarget,
    view: View
) {
    // The event is recorded before navigating. The cast of context to Activity throws if the
    // delegate was created with a context that is not an Activity.
    Analytics.trackEvent(AnalyticsEvent.HOME, widget.widgetType)
    Navigator.openTarget(context as Activity, context, dynamicObject, "Html Addon")
}

private object LayoutInflaterProvider : (ViewGroup) -> LayoutInflater {
    /**
     * Inflating from the parent's context keeps the row on the parent's theme.
     */
    override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}

private object HtmlAddonBindingInflater :
    (LayoutInflater, ViewGroup) -> HtmlAddonBinding {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): HtmlAddonBinding {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return HtmlAddonBinding.inflate(layoutInflater, root, false)
    }
}
