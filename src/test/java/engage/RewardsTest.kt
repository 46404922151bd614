/*
 * Covers the loyalty add-on. One test checks an earn request that must be signed to credit points.
 * The other checks a rewards page opened in HTMLActivity, with its URL and scripts built from the
 * reward config in addonConfigJson. reset clears the static loyalty flags and config after each
 * test.
 */
package engage

import android.app.Activity
import app.engage.RewardPoints
import app.engage.RewardsAddon
import app.util.DimensionUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.User
import com.qualaro.robin.activity.HTMLActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.find
import stubserver.int
import testing.Backend
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    @After
    fun reset() {
        User.setCurrentUser(null)
        AppSettings.loyaltyProgramEnabled = false
        AppSettings.loyaltyRewardEnabled = false
        AppSettings.showRewardsInChrome = true
        AppSettings.addonConfigJson = JSONObject()
    }

    @Test
    fun earnRequestAddsThePointsOfTheRule() {
        Backend.server
        signIn("earner@demo.test")
        AppSettings.loyaltyProgramEnabled = true
        val unsigned = URL(AppConstants.BASE_API_URL + "/v4/rewardearnpoints?email=earner@demo.test&rule_type=review&appid=" + AppConstants.APP_ID).openConnection() as HttpURLConnection
        // A bare POST without the app's signing is refused with 401, so the points credited below
        // show that the app's own request was accepted.
        assertEquals(401, unsigned.run { requestMethod = "POST"; responseCode })
        RewardPoints.sendRewardEarnRequest("review")
        // The review rule adds 20 points, so the stored total for this new email reaches 20.
        Backend.until { Backend.state.points.find("email", "earner@demo.test")?.int("points") == 20 }
    }

    @Test
    fun rewardsPageOpensInTheAppWithTheConfiguredScripts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val user = signIn()
        AppSettings.loyaltyRewardEnabled = true
        AppSettings.addonConfigJson = JSONObject().put("reward", JSONObject().put("tool", "marsello")
            .put("url", "https://rewards.example/?app={{APPID}}&mail={{CUSTOMEREMAIL}}&c=").put("js", "init();")
            .put("css", "a{}\nb{font:'X'}").put("post_inject_js", "done();"))
        // The config is read into RewardsAddon here, so this must come after setting
        // addonConfigJson.
        RewardsAddon.loadRewardConfig()
        RewardsAddon.openRewardsPage(activity)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(HTMLActivity::class.java.name, page.component!!.className)
        // {{APPID}} and {{CUSTOMEREMAIL}} are replaced, and the encoded customer id is appended
        // after the trailing c=.
        assertEquals("https://rewards.example/?app=" + AppConstants.APP_ID + "&mail=asha@demo.test&c=" + DimensionUtils.encodeId(user.id),
            page.getStringExtra("url"))
        val js = page.getStringExtra("after_load_js")!!
        // The configured js comes first. The CSS is then set on a style element as a double-quoted
        // JavaScript string, with its newline written as \n and its single quotes left alone.
        assertTrue(js, js.startsWith("init();") && js.contains("style.innerHTML = \"a{}\\nb{font:'X'}\";"))
        // post_inject_js is passed through unchanged.
        assertEquals("done();", page.getStringExtra("after_inject_js"))
        assertTrue(page.getBooleanExtra("reward_page_flag", false))
    }
}
