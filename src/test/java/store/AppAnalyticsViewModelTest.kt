/*
 * Tests the dashboard fetch and the paged push-notification fetch of AppAnalyticsViewModel against
 * the test server. Backend.await makes each call synchronous by passing both the success and the
 * error callback into the same completion. Each test therefore casts the result to either the
 * response or a Throwable.
 */
package store

import android.net.ConnectivityManager
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.*
import viewmodels.AppAnalyticsViewModel

@RunWith(RobolectricTestRunner::class)
class AppAnalyticsViewModelTest {
    /**
     * Each access creates a new view model, so every test stores one.
     */
    private val vm get() = viewModel<AppAnalyticsViewModel>()

    /**
     * Both callbacks complete the wait, so the result is typed Any.
     */
    private fun analytics(vm: AppAnalyticsViewModel, appId: String): Any =
        Backend.await { d -> vm.fetchAppAnalytics(appId, { d(it) }, { d(it) }) }

    private fun pushes(vm: AppAnalyticsViewModel, page: String): Any =
        Backend.await { d -> vm.fetchPushNotificationAnalytics(AppConstants.APP_ID, page, { d(it) }, { d(it) }) }

    @Test
    fun dashboardShowsProductsEventsAndPushPages() {
        Backend.server
        val vm = vm
        val dash = analytics(vm, AppConstants.APP_ID) as AppAnalyticsResponse
        assertEquals("Linen dress", dash.products.first { it.key == "p1" }.label)
        // The app_open event must have been counted at least 3 times.
        assertTrue(dash.events.any { it.key == "app_open" && it.value!!.toInt() >= 3 })
        val first = pushes(vm, "1") as PushNotificationAnalyticsResponse
        val second = pushes(vm, "2") as PushNotificationAnalyticsResponse
        assertEquals(2, first.data.size)
        assertTrue(first.totalPages >= 2)
        // The second page repeats nothing from the first.
        assertTrue(second.data.none { it in first.data })
    }

    @Test
    fun offlineOrRefusedCallsReachTheErrorBlock() {
        Backend.server
        val vm = vm
        // An unknown app id is refused, and the server's message arrives in the error body.
        assertTrue((analytics(vm, "9999") as Throwable).errorBody().contains("unknown app 9999"))
        // With no active network both fetches fail with "NO INTERNET CONNECTION".
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals("NO INTERNET CONNECTION", (analytics(vm, AppConstants.APP_ID) as Throwable).message)
        assertEquals("NO INTERNET CONNECTION", (pushes(vm, "1") as Throwable).message)
    }
}
