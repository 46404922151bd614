/*
 * Runs the wishlist calls against the test backend and checks their results. The call and fetch
 * helpers wrap each callback or listener in Backend.await, so the asynchronous API becomes a plain
 * Boolean or an item-list and share-URL pair that a test can assert on. Each test signs in a user,
 * and the user is cleared after every test so no identity carries into the next. wishlistCalls
 * counts the requests the server recorded under the wishlist path, which lets a test prove a call
 * was never sent.
 */
package engage

import analytics.Analytics
import app.engage.Wishlist
import app.util.ApiUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.OrderItem
import com.qualaro.model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.md5hex
import testing.Backend
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WishlistTest {
    /**
     * The await returns true if the callback reports success and false if it reports failure.
     */
    private fun call(action: (Wishlist.WishlistCallback) -> Unit): Boolean = Backend.await { done ->
        action(object : Wishlist.WishlistCallback {
            override fun success() = done(true)
            override fun failure() = done(false)
        })
    }

    /**
     * A failed fetch yields an empty item list with the share URL "failed". A test asserting on
     * items then sees an empty list.
     */
    private fun fetch(): Pair<List<OrderItem>, String> = Backend.await { done ->
        Wishlist.fetchWishlist(object : Wishlist.WishlistListener {
            override fun onSuccess(orderItemArrayList: ArrayList<OrderItem>, shareUrl: String) = done(orderItemArrayList to shareUrl)
            override fun onFailure() = done(emptyList<OrderItem>() to "failed")
        })
    }

    /**
     * Counts the recorded requests whose path starts with /v4/wishlist/. It holds the list's
     * monitor while iterating.
     */
    private fun wishlistCalls() = synchronized(Backend.server.received) { Backend.server.received.count { it.path.startsWith("/v4/wishlist/") } }

    /**
     * Clears the signed-in user after each test.
     */
    @After
    fun reset() = User.setCurrentUser(null)

    @Test
    fun addFetchAndRemove() {
        // The value is evaluated and discarded, so this line matters only for what reading the
        // server triggers before the sign-in.
        Backend.server
        signIn("wisher@demo.test")
        // Adds p1 with no option and then p2 with one. The fetch expects them in that order, with
        // the option string on p2.
        assertTrue(call { Wishlist.addToWishlist("p1", null, it) })
        assertTrue(call { Wishlist.addToWishlist("p2", "chosen-variant", it) })
        val (items, share) = fetch()
        assertEquals(listOf("p1", "p2"), items.map { it.productID })
        assertEquals("chosen-variant", items[1].optionString)
        // The share URL must end in /wishlist/ followed by the md5hex of the signed-in email.
        assertTrue(share.endsWith("/wishlist/" + md5hex("wisher@demo.test")))
        assertTrue(call { Wishlist.removeFromWishlist("p1", null, it) })
        assertEquals(listOf("p2"), fetch().first.map { it.productID })
    }

    @Test
    fun refusedReplyFailsAndIsTracked() {
        Backend.server
        signIn("refused@demo.test")
        // Records the current event count, so only events added by the failing call are searched.
        val errors = Analytics.events.size
        assertFalse(call { Wishlist.removeFromWishlist("p3", null, it) })
        // Removing an item that is not in the list fails and logs an analytics event whose message
        // contains the refusal text.
        assertTrue(Analytics.events.drop(errors).any { it.properties.optString("message").contains("Not in wishlist") })
        // a call without the URL's signature is refused, even with a valid JWT
        val url = AppConstants.BASE_API_URL + "/v4/wishlist/getwishlist?email=refused@demo.test&appid=" + AppConstants.APP_ID
        // Sends a raw POST, sets Authorization only when a value is given, and returns the status
        // code.
        val post = { auth: String? -> (URL(url).openConnection() as HttpURLConnection).run { requestMethod = "POST"; auth?.let { setRequestProperty("Authorization", it) }; responseCode } }
        assertEquals(listOf(401, 401), listOf(post(null), post(ApiUtils.getBearer(url, "POST"))))
    }

    @Test
    fun guestMakesNoWishlistCall() {
        Backend.server
        val before = wishlistCalls()
        // No user is signed in yet. Both callbacks throw, so any answer to the guest call shows up
        // as an error.
        Wishlist.addToWishlist("p1", null, object : Wishlist.WishlistCallback {
            override fun success() = throw AssertionError("guest call answered")
            override fun failure() = throw AssertionError("guest call answered")
        })
        signIn("guest-later@demo.test")
        fetch()
        // Only the fetch made after sign-in adds a wishlist request, which shows the guest add
        // sent none.
        assertEquals(before + 1, wishlistCalls())
    }
}
