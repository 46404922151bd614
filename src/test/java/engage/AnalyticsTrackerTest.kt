/*
 * Drives AnalyticsTracker and ProductTracker and reads back what AnalyticsSdk recorded: its
 * profile map and its list of events, each with a name and properties. The SDK's records and the
 * current user are static. The tests therefore inspect only the last event or compare snapshots,
 * and the user is cleared after each test.
 */
package engage

import analytics.AnalyticsTracker
import analyticssdk.AnalyticsSdk
import app.util.ProductTracker
import com.qualaro.model.Order
import com.qualaro.model.OrderItem
import com.qualaro.model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = User.setCurrentUser(null)

    @Test
    fun customerProductAndCheckoutEventsReachTheSdk() {
        val user = signIn()
        AnalyticsTracker().trackUserEvent(user, app, "Login")
        // The profile takes userId from the full gid id, with the display name and email as signIn
        // set them.
        assertEquals("gid://shopify/Customer/7001/Asha Rao/asha@demo.test", listOf("userId", "name", "email").joinToString("/") { AnalyticsSdk.profile[it]!! })
        assertEquals("7001", AnalyticsSdk.events.last().properties["ID"])

        ProductTracker.trackProductClick(app, OrderItem().apply { productID = "p4"; name = "Cap"; sellingPrice = "12.50" }, "", "")
        // A click is recorded as "Product Clicked" carrying the product id and the selling price
        // string unchanged.
        assertEquals("Product Clicked/p4/12.50", AnalyticsSdk.events.last().let { it.name + "/" + it.properties["ProductID"] + "/" + it.properties["ProductPrice"] })

        val order = Order().apply { totalPrice = "40"; finalOrderId = "#1001"; orderedItems = arrayListOf(OrderItem(), OrderItem()) }
        AnalyticsTracker().trackCheckout(app, "Begin Checkout", order, "web")
        // Key order is part of the check, so the properties must keep insertion order.
        assertEquals(listOf("TotalPrice", "TotalItems", "Currency"), AnalyticsSdk.events.last().properties.keys.toList())
        AnalyticsTracker().trackCheckout(app, "Purchase", order, "web")
        // TransactionId comes from finalOrderId, CheckoutType is the "web" passed in, and
        // TotalItems is the number of orderedItems, the Int 2.
        assertEquals(listOf("#1001", "web", 2), listOf("TransactionId", "CheckoutType", "TotalItems").map { AnalyticsSdk.events.last().properties[it] })
    }

    @Test
    fun guestEventCarriesNoCustomer() {
        signIn()
        AnalyticsTracker().trackCategoryViewed("Hats")
        // A copy, because the live map would change along with the SDK.
        val profile = HashMap(AnalyticsSdk.profile)
        AnalyticsTracker().trackUserEvent(null, app, "Logout")
        assertEquals("Logout", AnalyticsSdk.events.last().name)
        // A null user yields a Logout event with no properties at all and leaves the profile
        // untouched.
        assertEquals(emptyMap<String, Any?>(), AnalyticsSdk.events.last().properties)
        assertEquals(profile, AnalyticsSdk.profile)
    }
}
