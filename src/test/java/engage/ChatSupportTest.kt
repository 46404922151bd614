/*
 * Checks how ChatSupport opens each chat provider. SDK providers show in place and start no
 * activity, and web providers start HTMLActivity with either generated HTML or a URL carrying the
 * customer. A provider with neither records an error event named "chat". open sets the provider,
 * opens chat and returns the next started activity, so a null result means nothing was launched.
 * ChatSupport settings are static, so they are set before each test and cleared after it.
 */
package engage

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.engage.ChatSupport
import com.livechatinc.inappchat.ChatWindowView
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.User
import com.qualaro.robin.activity.HTMLActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import zendesk.android.Zendesk

@RunWith(RobolectricTestRunner::class)
class ChatSupportTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(source: String): Intent? {
        ChatSupport.setProvider(source)
        ChatSupport.openChat(activity, activity)
        return shadowOf(activity).nextStartedActivity
    }

    /** Nothing in the app names the error tracker's source yet; trackError refuses nulls. */
    @Before
    fun names() {
        ChatSupport.sourceName = "chat"
        ChatSupport.appId = AppConstants.APP_ID
    }

    /**
     * Clears the static state the tests set, so the next test starts with chat disabled and with
     * no template and no chat URL.
     */
    @After
    fun reset() {
        User.setCurrentUser(null)
        AppSettings.chatEnabled = false
        ChatSupport.htmlTemplate = ""
        ChatSupport.chatUrl = ""
    }

    @Test
    fun zendeskAndLiveChatOpenInTheirSdksWithoutAnError() {
        // A baseline count, since recorded events carry over between tests.
        val errors = Analytics.events.count { it.name == "chat" }
        ChatSupport.chatKey = "zendesk-channel"
        ChatSupport.setProvider("zopim")
        ChatSupport.initZendesk(activity)
        // Null means Zendesk messaging opened through its own SDK without launching an activity.
        assertNull(open("zopim"))
        assertEquals(1, Zendesk.getInstance().messaging.shownCount)

        signIn()
        // LiveChat is opened here with chat enabled and a customer signed in, whose email goes
        // into the window configuration.
        AppSettings.chatEnabled = true
        ChatSupport.chatKey = "livechat-licence"
        assertNull(open("livechatinc"))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The chat window is added as a direct child of the activity's content view, and there
        // must be exactly one.
        val window = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ChatWindowView>().single()
        assertEquals(View.VISIBLE, window.visibility)
        assertEquals("livechat-licence/asha@demo.test", window.configuration.licenceNumber + "/" + window.configuration.visitorEmail)
        // While the window is showing, back is consumed, and it hides the window instead of
        // removing it.
        assertTrue(ChatSupport.onBackPressed())
        assertEquals(View.GONE, window.visibility)
        assertEquals(errors, Analytics.events.count { it.name == "chat" })
    }

    @Test
    fun webProvidersOpenHtmlPagesWithTheCustomer() {
        Backend.server
        signIn()
        User.getCurrentUser().name = "Asha O'Rao"
        ChatSupport.chatKey = "tidio-key"
        val tidio = open("tidio")!!
        assertEquals(HTMLActivity::class.java.name, tidio.component!!.className)
        val html = tidio.getStringExtra("html")!!
        // The key selects the script URL, and the apostrophe in the name is escaped for the
        // single-quoted JavaScript string.
        assertTrue(html, html.contains("code.tidio.co/tidio-key.js") && html.contains("'name': 'Asha O\\'Rao'"))
        assertEquals(html.count { it == '{' }, html.count { it == '}' }) // every handler is closed

        val chat = AppConstants.BASE_API_URL + "/v1/chat?appid=" + AppConstants.APP_ID
        // Gorgias gets the gid customer id and the email, both percent-encoded, appended to the
        // chat endpoint.
        assertEquals("$chat&customerid=gid%3A%2F%2Fshopify%2FCustomer%2F7001&emailid=asha%40demo.test", open("gorgias")!!.getStringExtra("url"))
        val tawk = open("tawk")!!
        // Tawk gets the name with its space encoded as %20, while the apostrophe stays as it is.
        assertEquals("$chat&name=Asha%20O'Rao&emailid=asha%40demo.test", tawk.getStringExtra("url"))
        val page = Robolectric.buildActivity(HTMLActivity::class.java, tawk).setup().get()
        // The HTML activity loads exactly that URL into its WebView.
        assertEquals(tawk.getStringExtra("url"), shadowOf(page.webView).lastLoadedUrl)

        ChatSupport.chatUrl = "https://inbox.example/chat"
        // shopifyInbox opens chatUrl unchanged.
        assertEquals("https://inbox.example/chat", open("shopifyInbox")!!.getStringExtra("url"))
        signIn("next@demo.test")
        // The HTML is rebuilt on each open, so the newly signed-in email shows up at once.
        val next = open("tidio")!!.getStringExtra("html")!!
        assertTrue(next, next.contains("'email': 'next@demo.test'"))
    }

    @Test
    fun providerWithoutAPageTracksAnError() {
        val errors = Analytics.events.count { it.name == "chat" }
        // Richpanel without a template launches nothing and records one chat error.
        assertNull(open("richpanel"))
        assertEquals(errors + 1, Analytics.events.count { it.name == "chat" })
        ChatSupport.htmlTemplate = "<p>panel</p>"
        // Once a template is set, it is passed verbatim as the page HTML.
        assertEquals("<p>panel</p>", open("richpanel")!!.getStringExtra("html"))
    }
}
