/*
 * Checks the notification inbox and the price-testing leaflet repository against the running
 * server. The inbox is built through the repository's FACTORY from the application and a Retrofit
 * API. Each repository call returns a task that get() runs to its result on the main looper. The
 * second test then reads the server's recorded state directly to see what each request changed.
 */
package store

import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import app.repository.LeafletRepository
import app.repository.NotificationRepository
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.network.LeafletApi
import com.qualaro.robin.kotlin.data.network.NotificationApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.str
import testing.*

@RunWith(RobolectricTestRunner::class)
class EngagementRepositoriesTest {
    @Test
    fun notificationsSinceFirstOpen() {
        val inbox = NotificationRepository.FACTORY.create(arrayOf(app, api<NotificationApi>()))
        val titles = inbox.getNotifications("2026-05-01T00:00:00Z", AppConstants.APP_ID).get().notifications!!.map { it.title }
        assertTrue("Summer sale" in titles && "New shirts" in titles)
        // Only notifications after the given timestamp are expected, so an earlier one such as
        // this title must be left out.
        assertTrue("Welcome" !in titles)
    }

    @Test
    fun priceTestingRegistersThenUpdatesTheDevice() {
        val leaflet = LeafletRepository.create(app, api<LeafletApi>())
        val registered = leaflet.registerPriceTesting(LeafletRegisterRequestBody(360, 640, 360, "Asia/Kolkata", "fp-tstore", "en", 600)).get()
        val test = Backend.state.priceTests.values.single { it.str("fingerprint") == "fp-tstore" }
        assertEquals("Asia/Kolkata", test.str("timezone"))
        val updated = leaflet.updatePriceTesting("Bearer " + registered.token, registered.url!!, LeafletUpdateRequestBody("fp-tstore-2")).get()
        assertEquals(registered.url, updated.url)
        // The test looked up this record before the update, so it passes only if the server
        // changes the existing registration in place rather than adding a new one.
        assertEquals("fp-tstore-2", test.str("fingerprint"))
    }
}
