/*
 * Checks the live-shopping calls: live videos ordered live first and filtered by market, and
 * replay videos and collections. It also covers the time bar offset, reservations (claim, list,
 * remove, checkout) with their failures, and analytics events. Each call goes through reply, and
 * server effects are read from Backend.state. The market test turns shopifyMarketsEnabled back off
 * in finally because AppSettings is shared by later tests.
 */
package checkout

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.livevideo.LiveVideoData
import app.repository.LiveVideoRepository
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.qualaro.model.AppSettings
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.LiveVideoApi
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.KeyValueLogger
import replay.ReplayCollection
import replay.ReplayLiveVideo
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest
import requests.BlynkAnalyticsCheckoutClickedRequest
import requests.BlynkAnalyticsMakePaymentRequest
import requests.BlynkAnalyticsRemoveCartRequest
import requests.BlynkAnalyticsRequest
import reservation.ReservationCheckoutResponse
import reservation.ReservationClaimResponse
import reservation.ReservationDataResponse
import stubserver.find
import stubserver.objs
import stubserver.str
import testing.*
import viewmodels.BlynkAnalyticsViewModel
import viewmodels.ReplayViewModel
import viewmodels.ReservationViewModel

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Test
    fun liveVideosLiveFirstAndByMarket() {
        Backend.server
        val repo = LiveVideoRepository.create(app, api<LiveVideoApi>())
        // Live videos come first, so lv1 is ahead of lv2.
        assertEquals(listOf("lv1", "lv2"), reply<LiveVideoData> { d -> repo.getLiveVideos().execute(d, d) }.videos!!.map { it.id })
        AppSettings.shopifyMarketsEnabled = true
        // With markets on and the IN market saved, videos outside that market are left out.
        KeyValueLogger.setKeyValue("SHOPIFY MARKET", "IN")
        try {
            assertEquals(listOf("lv1"), reply<LiveVideoData> { d -> repo.getLiveVideos().execute(d, d) }.videos!!.map { it.id })
        } finally {
            AppSettings.shopifyMarketsEnabled = false
        }
    }

    @Test
    fun replayVideoCollectionAndTimeBarOffset() {
        Backend.server
        val vm = viewModel<ReplayViewModel>()
        val video = reply<ReplayLiveVideo> { d -> vm.loadReplayLiveVideo("rp2", d, d) }
        // The campaign id is a fixed prefix followed by the video id.
        assertEquals("blynk_mobile_reservation_rewynd_video_rp2", video.campaignId)
        // a back-orderable variant at 0 may be bought up to the cart maximum; the others keep their stock
        assertEquals(listOf(7, 4, 100), video.products!!.first { it!!.id == "p3" }!!.variants!!.map { it!!.inventoryQuantity })
        // Only rp3 matches this category and time, excluding rp1.
        val others = reply<ReplayCollection> { d -> vm.loadReplayCollection("women", "2026-06-01T00:00:00Z", "rp1", d, d) }
        assertEquals(listOf("rp3"), others.videos!!.map { it.id })

        val parent = FrameLayout(app)
        val view = View(app).also { parent.addView(it, ViewGroup.MarginLayoutParams(100, 20)) }
        val bar = DefaultTimeBar(app)
        // Without a layout pass, the views have no size, so they are laid out by hand: the view is
        // 100 wide and the bar 1000 wide.
        parent.layout(0, 0, 1000, 100); view.layout(0, 0, 100, 20); bar.layout(0, 0, 1000, 20)
        // 50 of 100 is halfway along the 1000-wide bar, at 500, less half of the 100-wide view,
        // which gives 450.
        assertEquals(500 - 50, vm.computeTimeBarOffset(view, bar, 50, 100))
        // At the end, the view is kept inside the bar: 1000 − 100 = 900.
        assertEquals(1000 - 100, vm.computeTimeBarOffset(view, bar, 100, 100))
        // At the start, 0 − 50 would be negative, so the result is held at 0.
        assertEquals(0, vm.computeTimeBarOffset(view, bar, 0, 100))
        // A second value of 0 gives 0 rather than a division by zero.
        assertEquals(0, vm.computeTimeBarOffset(view, bar, 5, 0))
    }

    @Test
    fun reservationsClaimListRemoveAndCheckout() {
        Backend.server
        val vm = viewModel<ReservationViewModel>()
        val email = "reserve@demo.test"
        User.setCurrentUser(User().apply { this.email = email })
        // Each claim returns the new reservation's id.
        val claim = { variant: String -> reply<ReservationClaimResponse> { d ->
            vm.claimReservation("$base/v1/reservations/claim", ReservationClaimRequest("1001", email, "rp1", "p2", variant), d, d) }.reservationId!! }
        val kept = claim("v21")
        val dropped = claim("v22")
        // The listing returns reservations in the order they were claimed.
        assertEquals(listOf(kept, dropped), reply<ReservationDataResponse> { d -> vm.fetchReservationData("$base/v1/reservations", d, d) }.reservations!!.map { it.id })
        // Posting to the remove URL marks the reservation removed on the server.
        reply<ReservationClaimResponse> { d -> vm.checkReservationStatus("$base/v1/reservations/$dropped/remove", d, d) }
        assertEquals("removed", Backend.state.reservations.find("id", dropped)!!.str("state"))
        val checkout = reply<ReservationCheckoutResponse> { d ->
            vm.postBlynkReservationCheckout("$base/v1/reservations/checkout", BlynkReservationProductCheckoutRequest("1001", email, listOf(kept)), d, d)
        }
        assertEquals("checked_out", Backend.state.reservations.find("id", kept)!!.str("state"))
        // The checkout URL ends in the checkout id, and that checkout's first item is the kept
        // reservation.
        assertEquals(kept, Backend.state.checkouts[checkout.checkoutUrl!!.substringAfterLast('/')]!!.getAsJsonArray("items")[0].asJsonObject.str("id"))
    }

    @Test
    fun reservationFailuresCarryTheServersMessage() {
        Backend.server
        val vm = viewModel<ReservationViewModel>()
        // A refused claim arrives as a Throwable carrying the server's message.
        val closed = reply<Throwable> { d -> vm.claimReservation("$base/v1/reservations/claim", ReservationClaimRequest("1001", "r@demo.test", "rp3", "p6", "v61"), d, d) }
        assertEquals("Reservations are closed for this video", closed.message)
        val unknown = reply<Throwable> { d -> vm.checkReservationStatus("$base/v1/reservations/res0/remove", d, d) }
        // Removing an id the server doesn't know also fails with its message.
        assertEquals("Unknown reservation", unknown.message)
        val id = reply<ReservationClaimResponse> { d -> vm.claimReservation("$base/v1/reservations/claim", ReservationClaimRequest("1001", "r@demo.test", "rp1", "p2", "v21"), d, d) }.reservationId
        reply<ReservationClaimResponse> { d -> vm.checkReservationStatus("$base/v1/reservations/$id/remove", d, d) }
        // a reply whose status is not "success" is a failure with the reply's message
        val again = reply<Throwable> { d -> vm.checkReservationStatus("$base/v1/reservations/$id/remove", d, d) }
        assertEquals("Reservation already removed", again.message)
        // a server that can't be reached is a failure too
        val down = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        User.setCurrentUser(User().apply { email = "r@demo.test" })
        // Each call to a closed port fails with an IOException, not a parsed reply.
        reply<java.io.IOException> { d -> vm.fetchReservationData("$down/v1/reservations", d, d) }
        reply<java.io.IOException> { d -> vm.checkReservationStatus("$down/v1/reservations/$id/remove", d, d) }
        reply<java.io.IOException> { d -> vm.claimReservation("$down/v1/reservations/claim", ReservationClaimRequest("1001", "r@demo.test", "rp1", "p2", "v22"), d, d) }
    }

    @Test
    fun liveShoppingEventsReachTheServer() {
        Backend.server
        val vm = viewModel<BlynkAnalyticsViewModel>()
        val url = "$base/v1/live/analytics"
        // Each event goes to its own URL under the analytics path, and the server stores all of
        // them in one list.
        reply<ResponseBody> { d -> vm.sendBlynkAnalytics(url, BlynkAnalyticsRequest("1001", "add_to_cart", "lv2", "p1", "v11"), d, d) }
        reply<ResponseBody> { d -> vm.sendRemoveFromCart("$url/remove_from_cart", BlynkAnalyticsRemoveCartRequest("1001", "lv2", "p1", "v11"), d, d) }
        reply<ResponseBody> { d -> vm.sendCheckoutClicked("$url/checkout_clicked", BlynkAnalyticsCheckoutClickedRequest("1001", "lv2", "co-live"), d, d) }
        reply<ResponseBody> { d -> vm.sendMakePayment("$url/make_payment", BlynkAnalyticsMakePaymentRequest("1001", "lv2", "o-live", "49.00"), d, d) }
        // Only this test's live events for lv2 are kept, so other tests' events don't interfere.
        val events = Backend.state.events.objs().filter { it.str("source") == "live" && it.str("video_id") == "lv2" }
        // The last four arrive in the order they were sent.
        assertEquals(listOf("add_to_cart", "remove_from_cart", "checkout_clicked", "make_payment"), events.takeLast(4).map { it.str("event") })
        // The payment event carries its amount through to the server.
        assertEquals("49.00", events.last().str("amount"))
    }
}
