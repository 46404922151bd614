package review

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.data.model.response.ReviewVideo
import com.qualaro.robin.kotlin.data.model.response.Review
import com.qualaro.robin.kotlin.ui.reviewdetail.activity.ReviewDetailActivity
import com.qualaro.widget.other.AspectRatioImageView
import com.qualaro.widget.other.CustomRatingBar
import com.qualaro.widget.other.FontTextView

import app.util.DimensionUtils


import `in`.innersense.R

/**
 * A RecyclerView.Adapter class for displaying a list of product reviews.
 *
 * Each review item in the list displays information such as the review content, rating, customer details, date, vote counts, and optional images/videos.
 *
 * The adapter also handles user interactions like voting and viewing review images or details.
 *
 * @property context The context in which the adapter is used.
 * @property onLoadImages A function to handle loading images when a review image is clicked.
 * @property voteReview A function to handle voting on reviews.
 * @property productId The unique identifier of the product.
 */
class ReviewAdapter(
    private val context: Context,
    private val onLoadImages: (List<String>?, List<ReviewVideo>?) -> Unit,
    private val voteReview: (String, String, Review) -> Unit,
    private val productId: String
) :
    RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
    /**
     * Positions index straight into this list, so replacing or resizing it must be followed by a
     * notify call before the next bind.
     */
    var reviews: MutableList<Review> = ArrayList()

    /**
     * Inflates the layout and creates a new instance of ReviewViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val reviewItemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_review_adapter_kt, parent, false)
        return ReviewViewHolder(reviewItemView)
    }

    /**
     * Returns the total number of review items in the list.
     */
    override fun getItemCount(): Int {
        return reviews.size
    }

    /** Returns the view type of the item at the given position in the data set. */
    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder is only ever rebound at the position
        // it was created for. That is why views switched to VISIBLE below are never switched back
        // for another review.
        return position
    }

    /**
     * Binds the review data to the ViewHolder to display it in the RecyclerView.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = reviews[position]
        // Handle 'View More' click to open the review details
        holder.viewMoreText.setOnClickListener {
            // Both "View More" links open the same detail screen. The review is captured per bind,
            // so the intent carries the id of the review shown at click time.
            val i = Intent(context, ReviewDetailActivity::class.java)
            i.putExtra("productId", productId)
            i.putExtra("reviewId", review.id)
            context.startActivity(i)
        }
        // Handle comment 'View More' click to open the review details
        holder.commentViewMoreText.setOnClickListener {
            val i = Intent(context, ReviewDetailActivity::class.java)
            i.putExtra("productId", productId)
            i.putExtra("reviewId", review.id)
            context.startActivity(i)
        }
        // A null read-more flag, content, location or rating reads as false, empty or 0. Any other
        // failure skips the rest of the binding, but the click listeners below are still attached.
        try {
            val readMore = review.read_more == true
            if (readMore) {
                holder.viewMoreText.visibility = View.VISIBLE
            }

            // Set date and content text
            holder.dateText.text = review.date
            val content = review.content.orEmpty()
            if (content.isEmpty()) {
                holder.contentText.visibility = View.GONE
            } else {
                holder.contentText.text = review.content
                holder.contentText.visibility = View.VISIBLE
            }

            // Show location if available
            val location = review.location.orEmpty()
            if (location.isEmpty()) {
                holder.locationText.visibility = View.GONE
            } else {
                holder.locationText.text = review.location
                holder.locationText.visibility = View.VISIBLE
            }

            // Set customer name and rating
            holder.customerNameText.text = review.customerName
            holder.ratingBar.score = review.rating ?: 0f

            // Show the loader only at the last review
            if (position == reviews.size - 1) {
                holder.loader.visibility = View.VISIBLE
            } else {
                holder.loader.visibility = View.GONE
            }

            // Show vote counts if available
            if (review.votesUp != null) {
                holder.votesLayout.visibility = View.VISIBLE
                holder.upVotesText.text = review.votesUp.toString()
                holder.downVotesText.text = review.votesDown.toString()
            }

            // Show comment section if available
            val comment = review.comment
            // A missing comment leaves the comment layout as inflated. Only a present comment
            // makes it visible.
            if (comment != null) {
                holder.commentLayout.visibility = View.VISIBLE
                holder.commentContent.text = comment.content
                holder.commentCustomerName.text = comment.customer_name
                if (comment.read_more) {
                    holder.commentViewMoreText.visibility = View.VISIBLE
                }
            }

            // Show verified buyer icon if applicable
            if (review.isVerifiedBuyer == true) {
                holder.verifiedIcon.visibility = View.VISIBLE
            }
            try {
                val images = review.images!!
                // Hide the media section when there are neither images nor videos
                if (images.isEmpty() && review.videos!!.isEmpty()) {
                    holder.imageLayout.visibility = View.GONE
                } else {
                    try {
                        val aspectRatio: Float? = review.aspectRatio
                        if (aspectRatio != null) {
                            // The review's ratio applies to images. A non-empty video list
                            // overrides it with 0.8. With no aspect ratio, the play icon's
                            // visibility is left untouched.
                            holder.reviewImage.isAspectRatioEnabled = true
                            holder.reviewImage.aspectRatio = aspectRatio
                            // Set aspect ratio for video thumbnails
                            if (!review.videos.isNullOrEmpty()) {
                                holder.reviewImage.setAspectRatio(0.8f)
                                holder.playIcon.visibility = View.VISIBLE
                            } else {
                                holder.playIcon.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val options = RequestOptions()
                        .placeholder(DimensionUtils.getPlaceholderImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)


                    // Load image or video thumbnail using Glide
                    val imageUrl = if (images.isEmpty()) {
                        review.videos?.get(0)?.thumbnail
                    } else {
                        images[0]
                    }
                    Glide.with(context).load(imageUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(holder.reviewImage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                holder.imageLayout.visibility = View.GONE
            }

            // If there are more than one images, show the count of remaining images

            val images = review.images!!
            // Shows how many images follow the first. For example, 4 images gives "+3" followed by
            // the str_more text.
            if (images.size > 1) {
                holder.imageCountText.text =
                    "+" + (images.size - 1) + context.resources.getString(R.string.str_more)
            } else {
                // With one image or none, the whole count card is hidden, not just its text.
                holder.cardView.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Handle image click to load the review images
        holder.reviewImage.setOnClickListener {
            val images = review.images!!
            // Same emptiness test as the media section. When there is something to show, both full
            // lists go to the callback, not only the first item.
            if (images.isEmpty() && review.videos!!.isEmpty()) {
                // Do not handle this condition
            } else {
                onLoadImages(review.images, review.videos)
            }
        }

        // Handle up vote button click
        holder.upVoteButton.setOnClickListener {
            // The vote type depends on the review's current flags: cancel an existing upvote,
            // switch from a downvote, or add a new upvote.
            if (review.isUpVoted) {
                holder.voteType = "upvote-cancel"
                review.isUpVoted = false
            } else if (review.isDownVoted) {
                holder.voteType = "swap-to-upvote"
            } else {
                holder.voteType = "upvote"
            }
            // A review without an id sends no vote. The review itself is passed along with the
            // type.
            review.id?.let { voteReview(it, holder.voteType, review) }
        }

        // Handle down vote button click
        holder.downVoteButton.setOnClickListener {
            // This mirrors the upvote handler: cancel, switch from an upvote, or add a new
            // downvote.
            if (review.isDownVoted) {
                holder.voteType = "downvote-cancel"
            } else if (review.isUpVoted) {
                holder.voteType = "swap-to-downvote"
            } else {
                holder.voteType = "downvote"
            }
            review.id?.let { voteReview(it, holder.voteType, review) }
        }
    }

    /**
     * ViewHolder class representing individual review items in the RecyclerView.
     *
     * This class holds references to the UI components that display details of each review, such as
     * content, rating, customer information, image, and voting buttons.
     *
     */
    inner class ReviewViewHolder(reviewItemView: View) :
        RecyclerView.ViewHolder(reviewItemView) {
        val contentText: FontTextView =
            itemView.findViewById(R.id.tvContent)
        val viewMoreText: FontTextView = itemView.findViewById(R.id.tvViewMore)
        val commentViewMoreText: FontTextView =
            itemView.findViewById(R.id.tvCommentViewMore)
        val locationText: FontTextView = itemView.findViewById(R.id.tvLocation)
        val imageCountText: FontTextView =
            itemView.findViewById(R.id.tvImageCount)
        val customerNameText: FontTextView =
            itemView.findViewById(R.id.tvCustomerName)
        val dateText: FontTextView = itemView.findViewById(R.id.tvDate)
        val ratingBar: CustomRatingBar = itemView.findViewById(R.id.ratingBar)
        val imageLayout: RelativeLayout =
            itemView.findViewById(R.id.rlLayout)
        val reviewImage: AspectRatioImageView = itemView.findViewById(R.id.ivReviewImage)
        val verifiedIcon: ImageView = itemView.findViewById(R.id.ivVerifiedBuyer)
        val cardView: CardView = itemView.findViewById(R.id.cvLayout)
        val loader: ProgressBar = itemView.findViewById(R.id.reviewListLoader)
        val upVotesText: CustomTextView = itemView.findViewById(R.id.tvUpVotes)
        val downVotesText: CustomTextView = itemView.findViewById(R.id.tvDownVotes)
        val upVoteButton: LinearLayoutCompat =
            itemView.findViewById(R.id.llUpVote)
        val downVoteButton: LinearLayoutCompat =
            itemView.findViewById(R.id.llDownVote)
        val commentContent: CustomTextView =
            itemView.findViewById(R.id.tvCommentContent)
        val commentCustomerName: CustomTextView =
            itemView.findViewById(R.id.tvCommentCustomerName)
        val commentLayout: LinearLayout = itemView.findViewById(R.id.llComment)
        val votesLayout: LinearLayout = itemView.findViewById(R.id.llVotes)
        val playIcon: AppCompatImageView =
            itemView.findViewById(R.id.ivPlayIcon)
        /**
         * This is assigned in the vote click handlers just before voteReview is called. Reading it
         * before any vote click throws.
         */
        lateinit var voteType: String
    }
}
