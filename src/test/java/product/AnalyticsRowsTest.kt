/*
 * Checks that the analytics dashboard widgets show the figures the server returned. Two view-model
 * fetches, app analytics and push notification analytics, are awaited, and their error callbacks
 * rethrow. The results feed the product tab pager, the event pager's titles, one event row and the
 * push rows, and each is compared with the fetched data. Rows are created straight from the
 * adapters into a detached parent, except for the product tab, which needs a real pager and
 * fragment.
 */
package product

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import analytics.ui.EventAnalyticsAdapter
import analytics.ui.EventPagerAdapter
import analytics.ui.ProductAnalyticsAdapter
import analytics.ui.ProductFragmentPagerAdapter
import analytics.ui.PushNotificationAnalyticsAdapter
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.ui.appanalytics.fragment.ProductAnalyticsFragmentKt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.viewModel
import viewmodels.AppAnalyticsViewModel

@RunWith(RobolectricTestRunner::class)
class AnalyticsRowsTest {
    @Test
    fun theDashboardsTabsAndRowsShowWhatTheServerCounted() {
        Backend.server
        val a = screen()
        val vm = viewModel<AppAnalyticsViewModel>()
        // The error callback throws, so a failed fetch surfaces as an exception rather than a
        // value.
        val dash = Backend.await<AppAnalyticsResponse> { d -> vm.fetchAppAnalytics(AppConstants.APP_ID, { d(it) }, { throw it }) }
        val pushes = Backend.await<PushNotificationAnalyticsResponse> { d -> vm.fetchPushNotificationAnalytics(AppConstants.APP_ID, "1", { d(it) }, { throw it }) }

        val tabs = ProductFragmentPagerAdapter(a.supportFragmentManager).apply { addFragment(ProductAnalyticsFragmentKt(dash.products), "Top products") }
        // The generated id gives the pager a container id for the fragments its adapter attaches.
        a.setContentView(ViewPager(a).apply { id = View.generateViewId(); adapter = tabs })
        // Lets the fragment create its view and its list lay out the first row.
        idle()
        val top = (tabs.getItem(0).view as RecyclerView).findViewHolderForAdapterPosition(0) as ProductAnalyticsAdapter.ProductAnalyticsViewHolder
        assertEquals(listOf("Top products", dash.products[0].label, dash.products[0].labelDocCount.toString()),
            listOf(tabs.getPageTitle(0), top.labelView.text.toString(), top.countView.text.toString()))

        // The titles come from the adapter itself. The names passed to addFragment are not used.
        val events = EventPagerAdapter(a.supportFragmentManager).apply { addFragment(Fragment(), "ignored"); addFragment(Fragment(), "ignored") }
        assertEquals(listOf("Event", "Conversion Funnel"), (0 until events.count).map { events.getPageTitle(it) })

        val parent = FrameLayout(a)
        val event = EventAnalyticsAdapter(a, dash.events).row(parent, 0)
        assertEquals(listOf(dash.events[0].key, dash.events[0].value), listOf(event.titleView.text.toString(), event.valueView.text.toString()))

        val push = PushNotificationAnalyticsAdapter(a).apply { items.addAll(pushes.data) }
        val rows = pushes.data.indices.map { push.row(parent, it) }
        assertEquals(pushes.data.map { "${it.ctr} %" }, rows.map { it.ctrView.text.toString() })
        // The first push row hides its progress bar and the second shows it.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.progressBar.visibility })
    }
}
