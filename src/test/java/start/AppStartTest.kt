/*
 * Start-up tests against the test server. The splash screen routes a logged-out user to home, home
 * fills its adapter from the served layout, and the layout's add-ons, analytics endpoint and
 * translations reach the parts that read them. A second test opens the content activities with
 * intent extras and checks each one reads them.
 */
package start

import analytics2.FirehoseTracker
import android.content.Intent
import app.engage.RewardsAddon
import app.util.JsonNameUtils
import com.qualaro.model.AppSettings
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.robin.activity.HTMLActivity
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.activity.SearchResultsActivity
import com.qualaro.robin.activity.SplashActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.ui.reviewdetail.activity.ReviewDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.KeyValueLogger
import state.LoginState
import stubserver.objs
import stubserver.str
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each use reads the application Robolectric currently holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun launcherOpensHomeWithEveryWidgetOfTheLayout() {
        // The trailing slash is trimmed so the expected URLs join cleanly with "/".
        val base = Backend.server.url().toString().trimEnd('/')
        assertTrue(app is MyApplicationKt)
        // French is selected, so the translation fetched later is "Paiement".
        KeyValueLogger.setKeyValue("SELECTED LANGUAGE", "fr")
        // The URL is cleared so that the later assertion proves the layout set it.
        AppSettings.inHouseEventsBaseUrl = ""
        FirehoseTracker.configure("local-1:unknown:unknown:app-events")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The started activity is read on every poll until the splash has started one.
        Backend.until { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // The splash ends with the user logged out and loading set to false.
        assertEquals(LoginState.LOGGED_OUT to false, splash.uiState.userData.value to splash.uiState.loading.value)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Backend.until { home.adapter.itemCount > 0 }
        assertEquals(14, home.adapter.itemCount)
        // All 14 items have different classes, so no widget type repeats.
        assertEquals(14, home.adapter.items.map { it.javaClass }.toSet().size)
        // the layout's add-ons and the store's texts reach the parts that read them
        assertEquals("$base/pages/rewards" to "$base/inhouse", RewardsAddon.rewardUrl to AppSettings.inHouseEventsBaseUrl)
        FirehoseTracker.track(FirehoseTracker.loginEvent, hashMapOf())
        // Firehose records are read under the server's lock, since requests update that state on
        // another thread.
        Backend.until { synchronized(Backend.server) { Backend.state.firehose.objs().any { it.str("event") == "Customer Login" } } }
        // Translations arrive asynchronously, so the test polls until the French title appears.
        Backend.until { JsonNameUtils.fetchTranslation("checkout_button_title", "") == "Paiement" }
    }

    @Test
    fun pagesOpenWithTheirExtras() {
        // The server is brought up before the activities start calling it.
        Backend.server
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, Intent(app, BrowserActivity::class.java)
            .putExtra("url", "https://shop.example/checkout").putExtra("isOcc", true).putExtra("screenName", "Checkout")).setup().get()
        assertEquals("https://shop.example/checkout", shadowOf(browser.webView).lastLoadedUrl)
        assertTrue(browser.isOcc)
        assertEquals("Checkout", browser.title)

        val html = Robolectric.buildActivity(HTMLActivity::class.java, Intent(app, HTMLActivity::class.java)
            .putExtra("html", "<p>Hello</p>").putExtra("title", "Page")).setup().get()
        assertEquals("<p>Hello</p>", shadowOf(html.webView).lastLoadDataWithBaseURL.data)

        val search = Robolectric.buildActivity(SearchResultsActivity::class.java, Intent(app, SearchResultsActivity::class.java)
            .putExtra("toolbarTitle", "Results").putExtra("keyword", "")).setup().get()
        // An empty keyword still fills the results with names.
        Backend.until { search.names.isNotEmpty() }

        // The ids are read from the server's first product and first review.
        val review = Robolectric.buildActivity(ReviewDetailActivity::class.java, Intent(app, ReviewDetailActivity::class.java)
            .putExtra("productId", Backend.state.products[0].asJsonObject["id"].asString)
            .putExtra("reviewId", Backend.state.reviews[0].asJsonObject["id"].asString)).setup().get()
        Backend.until { review.content.text.isNotEmpty() }
    }
}
