/*
 * Checks which store-layout widget ids HomeRepository's calls return, and compares them with the
 * widget list in the server's seed data. Published widgets are those without a draft flag, and
 * developer mode adds the drafts. Outside developer mode, a campaign name changes the list only on
 * push launches. Paged calls are expected to hold five widgets per page, numbered from 1.
 */
package store

import app.auth.RetrofitProvider
import app.auth2.LaunchType
import app.repository.HomeRepository
import com.google.gson.JsonObject
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.HomeApi
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.KeyValueLogger
import testing.*

@RunWith(RobolectricTestRunner::class)
class HomeRepositoryTest {
    private val push = LaunchType.PUSH.toString()

    private fun home(): HomeRepository {
        // Reading Backend.server first repoints the settings to this server's port before the
        // Retrofit API is created.
        Backend.server
        return HomeRepository.create(RetrofitProvider.getRetrofit().create(HomeApi::class.java))
    }

    /** The seed's widget ids: the published ones, or with the drafts too. */
    private fun seeded(drafts: Boolean) = Backend.server.data.getAsJsonObject("store").getAsJsonArray("widgets")
        .map { it as JsonObject }.filter { drafts || !it.has("draft") }.map { it["id"].asString }

    // Gives the widget ids of a response body in the order returned. json() consumes the body, so
    // each body is read only once.
    private fun widgets(body: ResponseBody) = body.json().getAsJsonArray("widgets").map { (it as JsonObject)["id"].asString }

    @After
    fun normalMode() {
        // Developer mode outlives a single test, and left on it would make later calls include
        // drafts.
        AppSettings.developerModeEnabled = false
    }

    @Test
    fun storeLayoutCalls() {
        val home = home()
        val id = AppConstants.APP_ID
        val shown = seeded(false)
        assertEquals(shown, widgets(home.getStoreDetails(id).get()))
        // Page 2 is the sixth to tenth published widgets, because pages hold five and start at 1.
        assertEquals(shown.subList(5, 10), widgets(home.getStoreDetailsPage(id, 2).get()))
        assertEquals(shown, widgets(home.getV2StoreDetails(id, LaunchType.NORMAL.toString(), "").get()))
        assertEquals(listOf("w13", "w1", "w10"), widgets(home.getV2StoreDetails(id, push, "spring").get()))
        assertEquals(shown.take(5), widgets(home.getSplashStoreDetailsPage(id, 1, push, "").get()))
        assertEquals(listOf("w2", "w11", "w12"), widgets(home.getSplashStoreDetailsPage(id, 1, push, "vip").get()))
        assertTrue(home.getTranslation(id).get().json().getAsJsonObject("data").has("fr"))
        assertEquals(3, home.getMultiCurrency().get().json().getAsJsonArray("currencies").size())
        KeyValueLogger.setKeyValue("SELECTED LANGUAGE", "fr")
        // The selected language stored in preferences decides the language_code the store details
        // come back with.
        assertEquals("fr", home.getStoreDetails(id).get().json()["language_code"].asString)
    }

    @Test
    fun campaignOnlyForPushLaunchesAndDeveloperModeShowsDrafts() {
        val home = home()
        val id = AppConstants.APP_ID
        // A campaign on a normal launch is ignored, so the plain published layout comes back.
        assertEquals(seeded(false), widgets(home.getV2StoreDetails(id, LaunchType.NORMAL.toString(), "spring").get()))
        AppSettings.developerModeEnabled = true
        val all = seeded(true)
        assertEquals(all, widgets(home.getStoreDetails(id).get()))
        assertEquals(all, widgets(home.getV2StoreDetails(id, push, "spring").get()))
        assertEquals(all.subList(10, 15), widgets(home.getStoreDetailsPage(id, 3).get()))
        // In developer mode, even a push launch with a campaign gives the first five of all
        // widgets, drafts included.
        assertEquals(all.take(5), widgets(home.getSplashStoreDetailsPage(id, 1, push, "vip").get()))
    }
}
