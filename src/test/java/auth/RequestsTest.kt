/*
 * Checks the shared HTTP layer. It covers JWT signing of each request, the cookie jar, the device
 * headers added to every call, response caching, form field submission and a few ErrorUtils
 * helpers. The private get goes through ApiCallHelper.requestApi. lastCall then reads what the
 * stub server received, and claims verifies a token's HMAC signature against a given key. Tests
 * that switch on caching flags in AppSettings switch them back off in finally blocks, because
 * those settings are shared by later tests.
 */
package auth

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import app.auth.ApiCallHelper
import app.auth.RetrofitProvider
import app.auth2.ErrorUtils
import app.auth2.FieldsCompletionListener
import app.auth2.JwtSigner
import app.repository.LoginRepository
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.GenericApiCall
import com.qualaro.robin.kotlin.data.network.LoginApi
import com.qualaro.robin.kotlin.utility.Keys
import com.qualaro.widget.verticallist.cart.CartListView
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.SignatureException
import `in`.innersense.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*
import java.io.IOException
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    /**
     * A getter, so the constant is read again on every use.
     */
    private val base get() = AppConstants.BASE_API_URL

    /** ApiCallHelper.requestApi's body text, or an IOException with the error body. */
    private fun get(url: String): Any = Backend.await { done ->
        ApiCallHelper.requestApi(url, object : ApiCallHelper.Companion.ResponseCallback {
            // string() consumes the body; the error case is wrapped in an IOException so callers
            // can tell the two apart by type.
            override fun onSuccess(body: ResponseBody) = done(body.string())
            override fun onError(body: ResponseBody) = done(IOException(body.string()))
        })
    }

    /**
     * Throws NoSuchElementException if no request with that path was recorded.
     */
    private fun lastCall(path: String) = Backend.server.received.last { it.path == path }

    /**
     * The key string's UTF-8 bytes form an HmacSHA256 key. Parsing throws SignatureException when
     * the token was signed with a different key.
     */
    private fun claims(token: String, key: String) =
        Jwts.parserBuilder().setSigningKey(SecretKeySpec(key.toByteArray(), "HmacSHA256")).build().parseClaimsJws(token).body

    @Test
    fun requestsAreSignedWithAJwtForTheirUrlAndKeepCookies() {
        Backend.server
        // The nanoTime query part makes each URL unique, so no earlier response is reused. The
        // signed url claim must also equal this exact string.
        val url = "$base/v1/chat?appid=${AppConstants.APP_ID}&n=${System.nanoTime()}"
        assertTrue((get(url) as String).contains("<title>Chat</title>"))
        val claims = claims(lastCall("/v1/chat").headers["Authorization"]!!.removePrefix("Bearer "), AppConstants.DEV_SERVERS_JWT_KET)
        assertEquals(url to "GET", claims["url"] to claims["method"])
        // An unknown path reaches onError with the server's error body.
        assertTrue((get("$base/no/such/page") as IOException).message!!.contains("no route"))
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        // A transport failure also reaches onError, with the exception's text as the body.
        assertTrue((get("http://127.0.0.1:$closed/") as IOException).message!!.contains("ConnectException"))

        get("$base/v1/chat?appid=${AppConstants.APP_ID}&n=${System.nanoTime()}")
        // The second request sends back the visitor cookie the first response set, which shows the
        // client keeps cookies between calls.
        assertTrue(lastCall("/v1/chat").headers["Cookie"]!!.startsWith("visitor=v"))

        // With false as the third argument, the token is signed with Keys.apiKey() and not the dev
        // key, so the dev-key check below throws.
        val live = JwtSigner().createSignedToken(url, "POST", false)
        assertEquals("POST", claims(live, Keys.apiKey())["method"])
        assertThrows(SignatureException::class.java) { claims(live, AppConstants.DEV_SERVERS_JWT_KET) }
        // Throws unless createApiToken signed with Keys.apiKey(); the returned claims are not
        // checked.
        claims(JwtSigner().createApiToken("https://reservation.example/v1", "GET"), Keys.apiKey())
    }

    @Test
    fun everyRequestCarriesTheDeviceHeaders() {
        Backend.server
        // With nobody signed in, the customer headers must still be present.
        User.setCurrentUser(null)
        get("$base/api/multicurrency?n=${System.nanoTime()}")
        val headers = lastCall("/api/multicurrency").headers
        // Only presence is checked for these headers, not their values.
        for (name in listOf("X-APP-VERSION", "X-BUILD-VERSION", "X-OS-VERSION", "X-PREVIEW-APP", "X-SHOPIFY-CUSTOMER-ID", "X-APP-SESSION-ID", "X-SHOPIFY-CUSTOMER-TOKEN"))
            assertNotNull(name, headers[name])
        assertEquals(AppConstants.APP_ID, headers["X-APP-ID"])
        assertEquals(DimensionUtils.hashString(ErrorUtils.getDeviceId()), headers["X-DEVICE-HASH"])
        assertEquals("ANDROID", headers["X-OS-PLATFORM"])
        // Exactly one Content-Type value, so no second one is added by another layer.
        assertEquals(listOf("application/json"), headers.values("Content-Type"))
    }

    @Test
    fun responsesAreCachedUnlessDisabledOrPrevented() {
        Backend.server
        val client = RetrofitProvider.getRetrofit().create(GenericApiCall::class.java)
        // Both Retrofit clients share one OkHttp Cache object.
        assertSame((RetrofitProvider.getRetrofit().callFactory() as OkHttpClient).cache, (RetrofitProvider.getOtpLoginRetrofit().callFactory() as OkHttpClient).cache)
        val n = System.nanoTime()
        val url = "$base/api/multicurrency?n=$n"
        try {
            // Client caching is off by default, so no Cache-Control header is added.
            assertNull(runBlocking { client.getApiCall(url) }.headers()["Cache-Control"])
            AppSettings.newAddonObject.clientCaching.android.enabled = true
            // The "&c" suffix keeps these two calls from reusing the first, uncached response.
            // Both see max-age=300.
            runBlocking { repeat(2) { assertEquals("max-age=300", client.getApiCall("$url&c").headers()["Cache-Control"]) } }
            // Only one of the two requests reached the server, so the second was served from the
            // cache.
            assertEquals(1, Backend.server.received.count { it.fullUrl.endsWith("?n=$n&c") })
            // This path gets no Cache-Control even with caching on.
            assertNull(runBlocking { client.getApiCall("$base/api/storedata") }.headers()["Cache-Control"])
            assertTrue(RetrofitProvider.shouldCache(Uri.parse("$base/api/v3/products")))
            AppSettings.isQualaroScriptsActive = true
            // The same products URL is no longer cached once isQualaroScriptsActive is set.
            assertFalse(RetrofitProvider.shouldCache(Uri.parse("$base/api/v3/products")))
        } finally {
            AppSettings.newAddonObject.clientCaching.android.enabled = false
            AppSettings.isQualaroScriptsActive = false
        }
    }

    @Test
    fun processFieldsSendsEachFieldAndKeepsTheFailure() {
        Backend.server
        // A unique form name lets the check below pick out only this test's answers from the
        // shared server state.
        val form = "form${System.nanoTime()}"
        var heard = 0
        val errors = Backend.await<HashMap<Int, String>> { done ->
            ErrorUtils.processFields(listOf("name", "", "city"), form, 0, object : FieldsCompletionListener {
                override fun onFieldsCompleted(errors: HashMap<Int, String>) { heard++; done(errors) }
            }, HashMap())
        }
        // Only index 1, the empty field, gets an error.
        assertEquals(setOf(1), errors.keys)
        assertTrue(errors[1]!!.contains("field is required"))
        val sent = Backend.state.formAnswers.map { it.asJsonObject }.filter { it["form"].asString == form }.map { it["field"].asString }
        // Empty fields are not sent; the others go in list order.
        assertEquals(listOf("name", "city"), sent)
        // The listener fires once for the whole list, not once per field.
        assertEquals(1, heard)
    }

    @Test
    fun errorUtilsHelpersWorkWhereCallersUseThem() {
        Backend.server
        val image = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(10, 10) } // a size, so Glide need not wait for layout
        var loaded = ""
        // The first lambda runs when the image is ready, the second when loading fails.
        Glide.with(app).load(R.drawable.core_placeholder).listener(ErrorUtils.Companion.ImageLoadListener({ loaded += "ready" }, { loaded += "failed" })).into(image)
        // Glide loads asynchronously, so this polls until one of the lambdas has run.
        Backend.until { loaded.isNotEmpty() }
        assertEquals("ready", loaded)
        assertNotNull(image.drawable)
        loaded = ""
        Glide.with(app).load("$base/no/such.png").listener(ErrorUtils.Companion.ImageLoadListener({ loaded += "ready" }, { loaded += "failed" })).into(ImageView(app).apply { layoutParams = image.layoutParams })
        Backend.until { loaded.isNotEmpty() }
        assertEquals("failed", loaded)

        val list = CartListView(app)
        val params = ViewGroup.LayoutParams(10, 20)
        // Called off the main thread, from Dispatchers.IO; done signals once the call has
        // returned.
        Backend.await<Unit> { done -> CoroutineScope(Dispatchers.IO).launch { ErrorUtils.updateListViewLayout(list, params); done(Unit) } }
        // The exact params object given is the one the view ends up with.
        assertSame(params, list.layoutParams)

        // With no-op handlers, the result is dropped, but the request is still sent; until waits
        // for it to reach the server.
        LoginRepository.FACTORY.create(app, api<LoginApi>())!!.getCountryList().execute(ErrorUtils.Companion.NoOpErrorHandler, ErrorUtils.Companion.NoOpResponseHandler)
        Backend.until { Backend.server.received.any { it.path == "/api/countrylist" } }
    }
}
