/*
 * Maps a CategoryTarget to an Intent by its lower-cased type and starts it. handleWidgetClick adds
 * optional analytics and then delegates to openTarget, which holds all the routing.
 */
package app.util

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.robin.activity.HTMLActivity
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.activity.SearchResultsActivity

/**
 * Opens a CategoryTarget in the screen its type names. Widgets, the category tree and web links
 * all route their taps through here.
 */
object Navigator {

    /**
     * Catalogue targets (product, collection, search, vendor, tag) open the results screen with
     * the type, web targets (url, video) the browser, html the HTML page, home the home screen.
     * A target with a value but no type is a product (product widgets build them so). An empty or
     * unknown target opens nothing. Without an activity the app context starts it.
     */
    @JvmStatic
    fun openTarget(activity: Activity?, context: Context, target: CategoryTarget, screenName: String) {
        // Starting from an activity keeps the new screen in that activity's task; the fallback
        // context needs the flag added below.
        val from: Context = activity ?: context
        // Types match in any case: "URL" becomes "url". A null or empty type with value "42"
        // becomes "product"; with no value it becomes "", which falls to else.
        val type = target.type.orEmpty().lowercase().ifEmpty { if (target.value.isNullOrEmpty()) "" else "product" }
        // Each branch builds its intent with the extras that its screen reads. Web targets fall
        // back to the caller's screenName when the target has no name. The else branch returns
        // without starting anything.
        val intent = when (type) {
            "product", "collection", "search", "vendor", "tag" ->
                Intent(from, SearchResultsActivity::class.java)
                    .putExtra("toolbarTitle", target.name)
                    .putExtra("keyword", target.value)
                    .putExtra("type", type)

            "url", "web", "video" ->
                Intent(from, BrowserActivity::class.java)
                    .putExtra("url", target.value)
                    .putExtra("isOcc", false)
                    .putExtra("screenName", target.name.orEmpty().ifEmpty { screenName })

            "html" ->
                Intent(from, HTMLActivity::class.java)
                    .putExtra("html", target.value)
                    .putExtra("title", target.name)

            "home" -> Intent(from, HomeActivity::class.java)
            else -> return
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an activity.
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }

    /**
     * A tap on a widget's entry: logs the widget click when logClick is set (callers that log it
     * themselves pass false), then opens the target.
     */
    @JvmStatic
    fun handleWidgetClick(
        target: CategoryTarget,
        context: Context,
        widget: HomeWidget,
        activity: Activity,
        screenName: String,
        logClick: Boolean
    ) {
        // The click is logged before navigation, as a HOME event with the widget's type.
        if (logClick) Analytics.trackEvent(AnalyticsEvent.HOME, widget.widgetType)
        openTarget(activity, context, target, screenName)
    }
}
