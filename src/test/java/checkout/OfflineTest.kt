/*
 * Switches the test backend offline and checks that ten view-model calls each fail straight away
 * with the same no-connection message. It also checks that the Razorpay checkout and the replay
 * live video report nothing and reach no server path. Every error handler feeds one shared list,
 * so both the messages and the exact number of failures are checked against it.
 */
package checkout

import app.discount.StackDiscountRequest
import app.model.CustomDeliveryRequest
import app.model.RetrieveStoreCreditRequest
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.data.model.response.ShopFloOccResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest
import requests.BlynkAnalyticsRequest
import testing.*
import viewmodels.AvailabilityViewModel
import viewmodels.BlynkAnalyticsViewModel
import viewmodels.CheckoutViewModel
import viewmodels.DeliveryViewModel
import viewmodels.RegisterViewModel
import viewmodels.ReplayViewModel
import viewmodels.ReservationViewModel
import viewmodels.RewardsViewModel
import viewmodels.ShopFloOccCallback

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @Test
    fun offlineCallsFailAtOnceAndSendNothing() {
        // Evaluated only for its side effect of initialising the backend before anything is
        // counted.
        Backend.server
        // Taken before going offline, so the final check looks only at requests recorded during
        // this test.
        val sent = Backend.server.received.size
        offline()
        val errors = ArrayList<String?>()
        // The trailing Unit makes the lambda a (Throwable) -> Unit even though add returns a
        // Boolean, so it fits every error parameter below.
        val e = { t: Throwable -> errors.add(t.message); Unit }
        viewModel<CheckoutViewModel>().startShopFloCheckout(Order(), object : ShopFloOccCallback {
            override fun onSuccess(response: ShopFloOccResponse) {}
            override fun onError(error: Throwable) { e(error) }
        })
        viewModel<DeliveryViewModel>().fetchStackDiscount("1001", StackDiscountRequest("co", listOf("WELCOME10")), {}, e)
        viewModel<DeliveryViewModel>().fetchCustomDelivery(CustomDeliveryRequest("1001", "pickup"), {}, e)
        viewModel<AvailabilityViewModel>().reorder("o5001", {}, e)
        viewModel<RewardsViewModel>().retrieveStoreCredits("1001", "7001", RetrieveStoreCreditRequest("co", "1"), {}, e)
        viewModel<ReplayViewModel>().loadReplayCollection("women", "", "", {}, e)
        viewModel<ReservationViewModel>().claimReservation("$base/v1/reservations/claim", ReservationClaimRequest("1001", "a@b.c", "rp1", "p2", "v21"), {}, e)
        viewModel<BlynkAnalyticsViewModel>().sendBlynkAnalytics("$base/v1/live/analytics", BlynkAnalyticsRequest("1001", "view", "lv1"), {}, e)
        viewModel<ReservationViewModel>().postBlynkReservationCheckout("$base/v1/reservations/checkout", BlynkReservationProductCheckoutRequest("1001", "a@b.c", listOf("r1")), {}, e)
        viewModel<RegisterViewModel>().fetchQualaroCountryCodes({}, e)
        // Ten identical messages, one per call above. They are asserted with no wait in between,
        // so each failure must have been delivered synchronously instead of after a network
        // attempt.
        assertEquals(List(10) { "NO INTERNET CONNECTION" }, errors)
        // Razorpay and the replay video stay silent offline
        viewModel<CheckoutViewModel>().startRazorpayCheckout(Order(), object : viewmodels.ResponseCallback {
            override fun onSuccess(response: com.qualaro.robin.kotlin.data.model.response.ApiResponse) { errors.add("razorpay") }
            override fun onError(error: Throwable) { errors.add("razorpay") }
        })
        viewModel<ReplayViewModel>().loadReplayLiveVideo("rp1", { errors.add("replay") }, e)
        // Lets Backend.until run once before counting, so a late callback from either silent call
        // would still push the size past ten.
        Backend.until { true }
        assertEquals(10, errors.size)
        // Both silent calls must leave no trace on the server either; drop(sent) skips requests
        // recorded before this test went offline.
        assertEquals(emptyList<String>(), Backend.server.received.drop(sent).map { it.path }.filter { "razorpay" in it || "replay" in it })
    }
}
