/*
 * Sends each product tap to two trackers: a new AnalyticsTracker records "Product Clicked", then
 * EventTracker records the product view.
 */
package app.util

import analytics.AnalyticsTracker
import android.content.Context
import com.qualaro.model.OrderItem

/**
 * Product taps in the feed's widgets.
 */
object ProductTracker {
    /** Tells the marketing analytics of the tap, and in-house push of a product view. */
    @JvmStatic
    fun trackProductClick(context: Context, product: OrderItem, addonName: String, collectionId: String) {
        AnalyticsTracker().trackProductEvent(product, context, "Product Clicked")
        EventTracker.trackProductViewed(product)
    }
}
