/*
 * Checks the checkout flows against the stub backend: a payment page for an order, a one-click
 * checkout that splits free units into their own lines, and delivery slots, routes and bookings.
 * It also covers stacked discount codes and opening the booked checkout page in BrowserActivity.
 * Orders are built in memory with the order and item helpers. reply awaits each view model call
 * and casts its result. The tests then read what the server stored in Backend.state.checkouts and
 * Backend.state.slots.
 */
package checkout

import android.app.Activity
import app.auth2.ErrorUtils
import app.delivery.PrivateDeliveryResponse
import app.discount.StackDiscountRequest
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import com.qualaro.model.Order
import com.qualaro.model.OrderItem
import com.qualaro.model.User
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubserver.arr
import stubserver.int
import stubserver.obj
import stubserver.objs
import stubserver.str
import testing.*
import viewmodels.CheckoutViewModel
import viewmodels.DeliveryViewModel
import viewmodels.ResponseCallback
import viewmodels.RouteCallback
import viewmodels.ShopFloOccCallback

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * Builds an order with a single item; the id becomes the key the server stores the checkout
     * under.
     */
    private fun order(id: String, total: String, item: OrderItem) = Order().apply { checkoutID = id; totalPrice = total; orderedItems.add(item) }
    /**
     * qty is the total number of units, free is how many of them are free, unit is the original
     * price and selling is the price paid.
     */
    private fun item(variant: String, qty: Int, free: Int, unit: Float, selling: String) = OrderItem().apply {
        name = "Linen dress"; optionString = variant; quantity = qty; freeQuantity = free; original_unit_price = unit; sellingPrice = selling
    }

    @Test
    fun razorpayCheckoutSendsTheOrderAndGetsThePaymentPage() {
        Backend.server
        // The checkout sends the current user's details, so one is set first.
        User.setCurrentUser(User().apply { name = "Asha Rao"; email = "asha@demo.test"; phoneNumber = "+919800000001" })
        val res = reply<ApiResponse> { d ->
            viewModel<CheckoutViewModel>().startRazorpayCheckout(order("co-rzp", "98.00", item("v11", 2, 0, 49f, "49.00")), object : ResponseCallback {
                override fun onSuccess(response: ApiResponse) = d(response)
                override fun onError(error: Throwable) = d(error)
            })
        }
        // The payment page shows the order total with its currency.
        assertTrue(res.htmlContent!!.contains("Pay 98.00 USD"))
        val sent = Backend.state.checkouts["co-rzp"]!!
        assertEquals("asha@demo.test", sent.str("email"))
        assertEquals("v11", sent.arr("items").objs()[0].str("variant_id"))
    }

    @Test
    fun shopFloCheckoutSendsFreeUnitsAsTheirOwnDiscountedLines() {
        Backend.server
        val res = reply<ShopFloOccResponse> { d ->
            viewModel<CheckoutViewModel>().startShopFloCheckout(order("co-sf", "160", item("v11", 3, 1, 100f, "80")), object : ShopFloOccCallback {
                override fun onSuccess(response: ShopFloOccResponse) = d(response)
                override fun onError(error: Throwable) = d(error)
            })
        }
        assertEquals("$base/checkout/co-sf", res.checkoutUrl)
        assertTrue(java.net.URL(res.checkoutUrl).readText().contains("Total 160.00"))
        val lines = Backend.state.checkouts["co-sf"]!!.arr("items").objs()
        // The free unit becomes a line of quantity 1, and the two paid units a line of quantity 2.
        assertEquals(listOf("1", "2"), lines.map { it.str("quantity") })
        // The free line is discounted by the full 100 and the paid line by 100 − 80 = 20.
        assertEquals(listOf("100.0", "20.0"), lines.map { it.obj("line_price").arr("discounts").objs()[0].str("amount") })
    }

    @Test
    fun deliveryOptionsRoutesCheckoutAndStackedDiscount() {
        Backend.server
        val vm = viewModel<DeliveryViewModel>()
        val slots = reply<PrivateDeliveryResponse> { d -> vm.fetchPrivateDelivery("1001", "delivery", d, d) }.slot_details!!
        // Each slot's enabled flag is passed through in the server's order.
        assertEquals(listOf(true, false, true), slots.map { it.isEnabled })
        val custom = reply<ResponseBody> { d -> vm.fetchCustomDelivery(CustomDeliveryRequest("1001", "pickup"), d, d) }.json()
        assertEquals(listOf("2026-12-17", "2026-12-18"), custom.obj("data").arr("dates").map { it.asString })
        val routes = reply<ResponseBody> { d ->
            vm.fetchRoutes("1001", RouteProductRequest(listOf("p1"), "411001"), object : RouteCallback {
                override fun onSuccess(response: ResponseBody) = d(response)
                override fun onError(error: Throwable) = d(error)
            })
        }.json()
        assertEquals("PUNE-1", routes.arr("routes").objs()[0].str("warehouse"))
        // A lambda, so the slot count is read fresh from server state each time.
        val slot = { Backend.state.slots.objs().first { it.str("date") == "2026-12-18" && it.str("service_type") == "delivery" }.int("slots_available") }
        val free = slot()
        val booking = reply<ResponseBody> { d ->
            vm.fetchCustomDeliveryCheckout(CustomDeliveryCheckoutData("delivery", "Poblacion", "Metro", "2026-12-18", "09:00-12:00"), d, d)
        }.json()
        val id = booking.obj("data").str("booking_id")
        // A booking takes exactly one slot.
        assertEquals(free - 1, slot())
        val discount = reply<StackDiscountResponse> { d -> vm.fetchStackDiscount("1001", StackDiscountRequest(id, listOf("WELCOME10", "FREESHIP")), d, d) }
        // The two codes together give a total discount of 5.00, and both are stored on the booked
        // checkout.
        assertEquals("5.00", discount.totalDiscount)
        assertEquals("[\"WELCOME10\",\"FREESHIP\"]", Backend.state.checkouts[id]!!.arr("discount_codes").toString())
        // the booking reply's data.url opens the checkout page
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Handed the booking reply, the opener starts BrowserActivity with data.url as its url
        // extra.
        ErrorUtils.Companion.CheckoutOpener(activity).onSuccess(JSONObject(booking.toString()))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, next.component!!.className)
        assertEquals("$base/checkout/$id", next.getStringExtra("url"))
    }

    @Test
    fun deliveryRefusalsReachTheCallerAsHttpErrors() {
        Backend.server
        val vm = viewModel<DeliveryViewModel>()
        val full = reply<HttpException> { d -> vm.fetchCustomDeliveryCheckout(CustomDeliveryCheckoutData("delivery", "Poblacion", "Metro", "2026-12-17", "13:00-17:00"), d, d) }
        // A full slot is refused with 409 and reaches the error callback as an HttpException.
        assertEquals(409, full.code())
        val mixed = reply<HttpException> { d -> vm.fetchStackDiscount("1001", StackDiscountRequest("co-x", listOf("BIG25", "WELCOME10")), d, d) }
        // The reason for refusing the discount pair is in the error body, not in the exception
        // message.
        assertTrue(mixed.response()!!.errorBody()!!.string().contains("BIG25 cannot be combined"))
    }
}
