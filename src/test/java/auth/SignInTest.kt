/*
 * Covers storefront sign-in: auto-login from a saved password, a saved access token or a multipass
 * token. It also covers registration, password reset limits, address deletion and refreshing the
 * encrypted storefront token. Saved values live in KeyValueLogger under fixed keys, which the test
 * writes directly to put the app into each state. Before each test, the current user is cleared
 * and the storefront token refreshed. Afterwards, token login is turned off and the token
 * refreshed again, because some tests null the token or point at an unknown app.
 */
package auth

import android.os.SystemClock
import android.text.format.DateUtils
import app.auth.ShopifyAuth
import app.auth2.ErrorUtils
import app.auth2.TokenCipher
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.User
import com.qualaro.robin.kotlin.MyApplicationKt
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.shopify.buy3.StorefrontStore
import app.model.SocialLoginRequest
import app.repository.LoginRepository
import com.qualaro.robin.kotlin.data.network.LoginApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.KeyValueLogger
import stubserver.storefrontToken
import testing.*
import java.time.Instant
import viewmodels.PasswordResetViewModel
import viewmodels.RegisterViewModel
import viewmodels.ShopifyTokenViewModel
import viewmodels.SplashViewModel

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun storefrontTokenAndNoUser() {
        User.setCurrentUser(null)
        assertTrue(refreshed())
    }

    @After
    fun passwordLoginAndTheTokenAgain() {
        AppSettings.accessTokenLoginEnabled = false
        refreshed()
    }

    /**
     * Creates a customer with a fixed password whose first and last names give the two-letter
     * initial checked after auto-login.
     */
    private fun customer(name: String) = unique(name).also { StorefrontStore.createCustomer(it, "pw-12345", "Ana", "Lee", null) }

    /**
     * Writes the keys autoLogin reads for a saved login.
     */
    private fun saveLogin(email: String, password: String) {
        KeyValueLogger.setKeyValue("USER EMAIL", email)
        KeyValueLogger.setKeyValue("USER PASSWORD", password)
    }

    /** null when SplashViewModel.autoLogin signs in, else its failure message. */
    private fun autoLogin(): String? = Backend.await { done -> viewModel<SplashViewModel>().autoLogin({ done(null) }, { done(it) }) }

    @Test
    fun autoLoginWithSavedEmailAndPassword() {
        // Nothing saved yet, so autoLogin fails before contacting the store.
        assertEquals("no saved login", autoLogin())
        val email = customer("ana")
        saveLogin(email, "wrong-password")
        // A saved wrong password is refused by the store.
        assertEquals("Unidentified customer", autoLogin())
        saveLogin(email, "pw-12345")
        assertNull(autoLogin())
        val user = User.getCurrentUser()
        assertEquals(email to "AL", user.email to user.initial)
        // A successful sign-in saves the access token under USER ACCESS TOKEN.
        assertEquals(user.accessToken, KeyValueLogger.getValue("USER ACCESS TOKEN", ""))
    }

    @Test
    fun withoutAStorefrontTokenSignInFails() {
        // Clearing both the token and the client leaves sign-in with no credentials for the store.
        AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN = null
        MyApplicationKt.updateStorefrontClient(null)
        saveLogin(customer("none"), "pw-12345")
        assertEquals("Invalid Access token", autoLogin())
        // The store's 401 refusal is passed on as text: registration delivers a Throwable carrying
        // it, and reset delivers the text itself.
        val refused = "HTTP(401) Unauthorized: invalid storefront access token"
        assertEquals(refused, (Backend.await<Any> { done -> viewModel<RegisterViewModel>().registerShopifyCustomer("A", "B", unique("none"), "pw-12345", "", done, done) } as Throwable).message)
        assertEquals(refused, Backend.await<Any> { done -> viewModel<PasswordResetViewModel>().resetPassword(unique("none"), done, done) })
    }

    @Test
    fun autoLoginWithSavedAccessTokenRenewsAnOlderOneAndFetchesWithTodaysOne() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()) // the device clock at today's date
        val email = customer("token")
        saveLogin(email, "pw-12345")
        // A password sign-in first, so there is a saved access token for token login to use.
        assertNull(autoLogin())
        AppSettings.accessTokenLoginEnabled = true
        assertNull(autoLogin()) // no retry time yet: renewed, then the customer fetched
        // The renewal stored the time it ran, and that time is today.
        val time = KeyValueLogger.getValue("LAST RETRY TOKEN TIME", 0L) as Long
        assertTrue(DateUtils.isToday(time))
        User.setCurrentUser(null)
        assertNull(autoLogin()) // today: fetched with the saved token
        assertEquals(email, User.getCurrentUser().email)
        KeyValueLogger.setKeyValue("USER ACCESS TOKEN", "unknown-token")
        assertEquals("", autoLogin()) // today's token that the store no longer knows
        // Moving the retry time two days back makes it no longer today, so autoLogin tries to
        // renew the unknown token and the store refuses.
        KeyValueLogger.setKeyValue("LAST RETRY TOKEN TIME", time - 2 * DateUtils.DAY_IN_MILLIS)
        assertEquals("Access token does not exist", autoLogin())
    }

    @Test
    fun multipassLoginWithTheTokenTheBackendIssues() {
        val email = unique("multi")
        // Social sign-in returns a multipass_token, saved under the key autoLoginMultiPass reads.
        val social = LoginRepository.FACTORY.create(app, api<LoginApi>())!!.loginWithSocial(SocialLoginRequest("google", "g-token", email))
        KeyValueLogger.setKeyValue("MULTIPASS TOKEN", JSONObject(result(social).string()).getString("multipass_token"))
        val multipass = { Backend.await<String?> { done -> viewModel<SplashViewModel>().autoLoginMultiPass({ done(null) }, { done(it) }) } }
        assertNull(multipass())
        assertEquals(email, User.getCurrentUser().email)
        KeyValueLogger.setKeyValue("MULTIPASS TOKEN", "forged.0bad")
        // A token the backend never issued makes the sign-in fail with some message.
        assertNotNull(multipass())
    }

    @Test
    fun registrationSignsTheNewCustomerInOnceForAnEmail() {
        val email = unique("new")
        val register = { Backend.await<Any> { done -> viewModel<RegisterViewModel>().registerShopifyCustomer("Mia", "Khan", email, "pw-12345", "", done, done) } }
        // Registration returns the new User and makes it the current user.
        val user = register() as User
        assertEquals(email to "Mia Khan", user.email to user.name)
        assertEquals(user, User.getCurrentUser())
        // A second registration with the same email is refused by the store.
        assertEquals("Email has already been taken", (register() as Throwable).message)
    }

    @Test
    fun passwordResetUntilTheHourlyLimit() {
        val reset = { email: String -> Backend.await<Any> { done -> viewModel<PasswordResetViewModel>().resetPassword(email, done, done) } }
        // An unknown email is refused before any reset is counted.
        assertEquals("Could not find customer", reset(unique("nobody")))
        val email = customer("reset")
        // Five resets succeed with the store's GraphResponse, and the sixth is refused.
        repeat(5) { assertTrue(reset(email) is GraphResponse<*>) }
        assertEquals("Resetting password limit exceeded. Please try again later", reset(email))
    }

    @Test
    fun deleteAddressOfTheSignedInCustomer() {
        val email = customer("addr")
        // The store makes this the customer's default address, which sign-in loads.
        val id = StorefrontStore.addAddress(email, Storefront.MailingAddress().apply { address1 = "1 Main St"; city = "Pune" }).id.toString()
        Backend.await<Any> { done -> ShopifyAuth.loginWithEmail(email, "pw-12345", done, done) }
        assertEquals(id, User.getCurrentUser().defaultAddress.id)
        val delete = { Backend.await<Any> { done -> ShopifyAuth.deleteAddress(id, done, done) } }
        assertEquals(id, delete())
        // Once deleted, the id no longer exists, so a second delete fails.
        assertEquals("Delete Address Failed", (delete() as Throwable).message)
    }

    @Test
    fun tokenRefreshDecryptsAndStopsAfterThreeFailures() {
        // With no token in memory, each refresh has to fetch one from the server.
        AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN = null
        val tokens = viewModel<ShopifyTokenViewModel>()
        repeat(4) { assertTrue(refreshed(tokens)) }
        assertEquals("sf-demo-storefront-token", AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN)
        // The fetched token is stored encrypted under TOKEN_TEXT and decrypts back to the plain
        // value.
        assertEquals("sf-demo-storefront-token", TokenCipher().decryptToken(KeyValueLogger.getString("TOKEN_TEXT", ""), false))
        val appId = AppConstants.APP_ID
        // An app id the server doesn't know makes refresh fail; finally restores the real one so
        // later tests use it.
        System.setProperty("APP_ID", "no-such-app") // the server refuses the refresh
        try { repeat(3) { assertFalse(refreshed(tokens)) } } finally { System.setProperty("APP_ID", appId) }
        // Counted after three failures in a row on the same view model.
        val asked = Backend.server.received.count { it.path == "/api/refresh/sf-token" }
        assertFalse(refreshed(tokens))
        // The fourth refresh fails without sending a request, so the count is unchanged.
        assertEquals(asked, Backend.server.received.count { it.path == "/api/refresh/sf-token" })

        val hash = ErrorUtils.getDeviceInfo().deviceHash
        // A token the server encrypts for this device's hash decrypts to the plain text.
        assertEquals("plain-token", TokenCipher().decryptToken(Backend.server.storefrontToken("plain-token", hash), false))
        // Changing the hash by one character means decryption no longer gives the plain text, so
        // the encryption is bound to the device hash.
        assertNotEquals("plain-token", TokenCipher().decryptToken(Backend.server.storefrontToken("plain-token", hash + "0"), false))
    }
}
