/*
 * Calls the reels, review, zipcode and wishlist repositories through their factories against the
 * test server. Each call blocks with get(), and the test checks both the reply and the state the
 * server recorded.
 */
package store

import app.model.AppUserProducts
import app.model.ProductVariant
import app.model.SendReviewRequest
import app.model.VoteAnswerRequestBody
import app.model.ZipcodeCheck
import app.repository.GrowaveWishListDataSource
import app.repository.ProductReviewDataSource
import app.repository.ReelsDataSource
import app.repository.ZipcodeValidatorRepository
import com.google.gson.JsonObject
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.network.GrowaveWishListApi
import com.qualaro.robin.kotlin.data.network.ProductReviewApi
import com.qualaro.robin.kotlin.data.network.ReelsApiCall
import com.qualaro.robin.kotlin.data.network.ZipcodeValidatorApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.str
import testing.*

@RunWith(RobolectricTestRunner::class)
class CatalogueRepositoriesTest {
    @Test
    fun reelsPageOnByCursor() {
        // The factory takes its dependencies as an array, and its result is forced non-null.
        val reels = ReelsDataSource.create(arrayOf(api<ReelsApiCall>()))!!
        // The first page is requested with an empty cursor. The next page passes the cursor from
        // the reply.
        val first = reels.loadReels(1, "").get()
        assertEquals(2, first.reels!!.size)
        assertEquals("Linen dress", first.reels!![0].getAsJsonArray("products")[0].asJsonObject.str("title"))
        val second = reels.loadReels(2, first.cursor!!).get()
        // Pages do not overlap.
        assertTrue(second.reels!!.none { it in first.reels!! })
    }

    @Test
    fun reviewsListSubmitVoteDetailAndEarnPoints() {
        val reviews = ProductReviewDataSource.create(arrayOf(app, api<ProductReviewApi>()))!!
        val page1 = reviews.loadReviews("p1", 1, "").get()
        assertEquals(2, page1.reviews!!.size)
        // p1 has three reviews: two on page 1 and one on page 2.
        assertEquals(1, reviews.loadReviews("p1", 2, page1.cursor!!).get().reviews!!.size)
        reviews.sendReview(SendReviewRequest(AppConstants.APP_ID, "p2", "Tess", "tess@demo.test", 5, "Soft", "Soft silk, true to size")).get()
        // The sent review is stored under p2 with its content.
        assertTrue(Backend.state.reviews.any { (it as JsonObject).str("content") == "Soft silk, true to size" && it.str("product_id") == "p2" })
        assertTrue(reviews.voteAnswer("r4", VoteAnswerRequestBody("upvote")).get().reviews!![0].isUpVoted)
        // Votes are keyed by the review id followed by "|".
        assertTrue(Backend.state.votes.any { it.key.startsWith("r4|") && it.value == "up" })
        assertEquals("r4", reviews.fetchProductReview("p3", "r4").get().review!!.id)
        // A review earns 20 points.
        assertEquals(20, reviews.fetchRedeemEarnPoints("tstore-review@demo.test", "review").get().points)
    }

    @Test
    fun zipcodeCheckForDeliveryAndCashOnDelivery() {
        val zip = ZipcodeValidatorRepository.FACTORY.create(arrayOf(app, api<ZipcodeValidatorApi>()))
        fun check(code: String, type: String) = zip.validateZipcode(ZipcodeCheck().apply {
            appid = AppConstants.APP_ID; zipcode = code; checktype = type
        }).get().json()["serviceable"].asBoolean
        // Cash on delivery is serviceable for 411001 but not for 110001. 999999 cannot be
        // delivered at all.
        assertTrue(check("411001", "cod"))
        assertFalse(check("110001", "cod"))
        assertFalse(check("999999", "delivery"))
    }

    @Test
    fun growaveWishlistAddReachesTheServer() {
        val wishlist = GrowaveWishListDataSource.create(arrayOf(app, api<GrowaveWishListApi>()))!!
        val request = AppUserProducts().apply {
            appid = AppConstants.APP_ID; email = "tstore-wish@demo.test"
            products = arrayListOf(ProductVariant().apply { productId = "p2" })
        }
        // After one add, the reply's count is 1, and the server's list for that email holds p2.
        assertEquals(1, wishlist.addProductToWishlist(request).get().json()["count"].asInt)
        assertEquals("p2", Backend.state.wishlists["tstore-wish@demo.test"]!![0].asJsonObject.str("productId"))
    }
}
