/*
 * Robolectric tests for the review list rows and the review media strip. Rows are created and
 * bound through the shared row helper. The vote callback sends each vote through the review
 * repository to the test server. It then copies the reply's up/down flags back onto the clicked
 * review, so the vote type the adapter reports on each click depends on the flags the previous
 * reply left.
 */
package product

import android.view.View
import android.widget.FrameLayout
import app.model.VoteAnswerRequestBody
import app.repository.ProductReviewDataSource
import com.qualaro.robin.kotlin.data.model.response.Review
import com.qualaro.robin.kotlin.data.model.response.ReviewFile
import com.qualaro.robin.kotlin.data.network.ProductReviewApi
import com.qualaro.robin.kotlin.ui.reviewdetail.activity.ReviewDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.ReviewAdapter
import review.ReviewFileAdapter
import testing.*

@RunWith(RobolectricTestRunner::class)
class ReviewRowsTest {
    @Test
    fun reviewRowsShowTheLoaderLastOpenTheDetailAndSendTheVoteTheFlagsCallFor() {
        val a = screen()
        val votes = mutableListOf<String>()
        // The factory takes its dependencies as an array, and the result is forced non-null
        // because the test cannot go on without it.
        val repository = ProductReviewDataSource.create(arrayOf(app, api<ProductReviewApi>()))!!
        // The first callback is ignored. The second blocks on the vote call with get(), then
        // records one "id type up/down" entry per click.
        val adapter = ReviewAdapter(a, { _, _ -> }, { id, type, review ->
            val back = repository.voteAnswer(id, VoteAnswerRequestBody(type)).get().reviews!![0]
            review.isUpVoted = back.isUpVoted; review.isDownVoted = back.isDownVoted // the screen refreshes the row from the reply
            votes += "$id $type ${back.votesUp}/${back.votesDown}"
        }, "p1")
        adapter.reviews = mutableListOf(
            Review(id = "r1", read_more = true, content = "Nice", location = "", rating = 4f, images = listOf(), videos = listOf()),
            Review(id = "r2", read_more = false, content = "", location = "Pune", rating = 3f, images = listOf("u1", "u2", "u3"), videos = listOf(), isVerifiedBuyer = true))
        val parent = FrameLayout(a)
        // Rows are bound without any layout pass, so every visibility checked below comes from
        // binding alone.
        val (first, last) = (0..1).map { adapter.row(parent, it) }
        // Only the last position shows the loader.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(first.loader.visibility, last.loader.visibility))
        // r2 carries three images, and the count text reads "+2 more", so the count leaves one
        // picture out.
        assertEquals("+2 more", last.imageCountText.text.toString())
        // every row shows; its pictures, "+N more", the verified icon and "View more" only when the review calls for them
        fun View.shows() = visibility == View.VISIBLE
        // r1 has no pictures, no verified flag and read_more set, so only the row itself and "View
        // more" are visible. r2 is the reverse.
        assertEquals(listOf(true, false, false, false, true), with(first) { listOf(itemView, imageLayout, cardView, verifiedIcon, viewMoreText).map { it.shows() } })
        assertEquals(listOf(true, true, true, true, false), with(last) { listOf(itemView, imageLayout, cardView, verifiedIcon, viewMoreText).map { it.shows() } })
        // The click order matters because each reply's flags stay on the review and decide the
        // next vote type.
        listOf(first.upVoteButton, first.downVoteButton, first.upVoteButton, first.upVoteButton, last.downVoteButton).forEach { it.performClick() }
        // Trace for r1, starting with no flags: up gives upvote at 4/0; down while up-voted gives
        // swap-to-downvote at 3/1; up while down-voted gives swap-to-upvote at 4/0; up again while
        // up-voted gives upvote-cancel at 3/0.
        assertEquals(listOf("r1 upvote 4/0", "r1 swap-to-downvote 3/1", "r1 swap-to-upvote 4/0", "r1 upvote-cancel 3/0", "r2 downvote 1/1"), votes)
        first.viewMoreText.performClick()
        // The detail intent carries the "p1" passed to the adapter's constructor, along with the
        // row's review id.
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(listOf(ReviewDetailActivity::class.java.name, "p1", "r1"),
            listOf(detail.component!!.className, detail.getStringExtra("productId"), detail.getStringExtra("reviewId")))
    }

    @Test
    fun reviewFilesShowAtMostThreeThumbnailsAndMarkVideos() {
        // -1 stands for "no click yet", since the callback receives a position.
        var clicked = -1
        // Four files are given and the second is a video, so both the limit of three and the play
        // mark can be checked.
        val files = arrayListOf(ReviewFile(imageSrc = "i1"), ReviewFile(videoSrc = "v2", videoThumbnail = "t2"), ReviewFile(imageSrc = "i3"), ReviewFile(imageSrc = "i4"))
        val list = shown(ReviewFileAdapter(screen(), files) { clicked = it })
        // Only three rows are shown even though four files were supplied.
        assertEquals(3, list.childCount)
        val rows = (0..2).map { (list.findViewHolderForAdapterPosition(it) as ReviewFileAdapter.ReviewFileViewHolder).binding }
        // The play icon shows only on the video's thumbnail.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.ivPlayVideo.visibility })
        rows[1].ivThumbnail.performClick()
        // The click callback receives the tapped row's adapter position.
        assertEquals(1, clicked)
    }
}
