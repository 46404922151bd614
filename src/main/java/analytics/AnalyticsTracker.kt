/*
 * Builds named analytics events from user, order, product and search data and hands them to
 * AnalyticsSdk. Every public tracking method first pushes a user profile through setUserProperties
 * and only then calls AnalyticsSdk.trackEvent, so the SDK has the user's identity before the event
 * arrives. Properties are gathered in an EventProperties chain. trackCategoryViewed alone finds
 * its Context through AppContextProvider instead of taking one from the caller.
 */
package analytics

import android.content.Context
import app.util.DimensionUtils
import events.EventProperties
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.OrderItem
import com.qualaro.model.User
import analyticssdk.AnalyticsSdk
import appcontext.AppContextProvider
import java.util.Date

/**
 * Analytics tracker that sends events to the analytics SDK
 */
class AnalyticsTracker {

    /**
     * Set user properties in the analytics SDK
     */
    private fun setUserProperties(context: Context, user: User?) {
        // A null user makes no SDK calls at all, so nothing is set or reset here.
        if (user == null) return
        AnalyticsSdk.setUserId(context, user.id)
        AnalyticsSdk.setFirstName(context, user.firstName)
        AnalyticsSdk.setLastName(context, user.lastName)
        AnalyticsSdk.setName(context, user.name)
        AnalyticsSdk.setPhone(context, user.phoneNumber)
        AnalyticsSdk.setEmail(context, user.email)
    }

    /**
     * Track user-related events
     */
    fun trackUserEvent(user: User?, context: Context, eventName: String) {
        var id: String? = user?.id.toString()
        id = DimensionUtils.normalize(id)

        // Unlike the other methods, this pushes the user that was passed in, not
        // User.getCurrentUser().
        setUserProperties(context, user)

        val properties = EventProperties()
        // With a null user the event is still sent, but with no properties.
        if (user != null) {
            properties
                .add("Email", user.email)
                .add("ID", id)
                .add("Name", user.name)
                .add("FirstName", user.firstName)
                .add("LastName", user.lastName)
        }
        AnalyticsSdk.trackEvent(context, eventName, properties)
    }

    /**
     * Track category viewed event
     */
    fun trackCategoryViewed(categoryName: String) {
        val properties = EventProperties()
        properties.add("CategoryName", categoryName)

        val context = AppContextProvider.current()
        // Without a current context, both the profile update and the event are skipped silently.
        if (context != null) {
            setUserProperties(context, User.getCurrentUser())
            AnalyticsSdk.trackEvent(context, "Category Viewed", properties)
        }
    }

    /**
     * Track checkout events; "Begin Checkout" sends only the order totals
     */
    fun trackCheckout(context: Context, eventName: String, order: Order, checkoutType: String) {
        val properties = EventProperties()

        setUserProperties(context, User.getCurrentUser())

        // Only this exact name gets the short set. Any other name, such as a purchase event, also
        // carries tax, shipping, transaction id, checkout type and a purchase date.
        if (eventName == "Begin Checkout") {
            // TotalItems counts the entries in orderedItems, not the summed quantities, so two
            // lines of 3 units each report 2.
            properties
                .add("TotalPrice", order.totalPrice)
                .add("TotalItems", order.orderedItems.size)
                .add("Currency", AppSettings.isoCurrencyCode)
        } else {
            // PurchaseDate is the device time when this runs, not a time taken from the order.
            properties
                .add("TotalPrice", order.totalPrice)
                .add("TotalItems", order.orderedItems.size)
                .add("Currency", AppSettings.isoCurrencyCode)
                .add("Tax", order.tax)
                .add("Shipping", order.shippingRate)
                .add("TransactionId", order.finalOrderId)
                .add("CheckoutType", checkoutType)
                .add("PurchaseDate", Date())
        }

        AnalyticsSdk.trackEvent(context, eventName, properties)
    }

    /**
     * Track product events
     */
    fun trackProductEvent(product: OrderItem, context: Context, eventName: String) {
        val properties = EventProperties()

        setUserProperties(context, User.getCurrentUser())

        properties
            .add("Quantity", product.availableQuantity)
            .add("ProductName", product.name)
            .add("ProductPrice", product.sellingPrice)
            .add("ProductID", product.productID)
            .add("Currency", AppSettings.isoCurrencyCode)

        AnalyticsSdk.trackEvent(context, eventName, properties)
    }

    /**
     * Track search event
     */
    fun trackSearch(context: Context, searchTerm: String) {
        val properties = EventProperties()

        setUserProperties(context, User.getCurrentUser())

        properties.add("SearchTerm", searchTerm)

        AnalyticsSdk.trackEvent(context, "Searched Product", properties)
    }
}
