package com.qualaro.robin.kotlin.data.model.response

/**
 * One product review as the review list returns it. The vote flags are flipped locally after a
 * vote.
 */
data class Review(
    val id: String? = null,
    val read_more: Boolean? = null,
    val date: String? = null,
    val content: String? = null,
    val location: String? = null,
    val customerName: String? = null,
    val rating: Float? = null,
    val votesUp: Int? = null,
    val votesDown: Int? = null,
    val comment: Comment? = null,
    val isVerifiedBuyer: Boolean? = null,
    val images: List<String>? = null,
    val videos: List<ReviewVideo>? = null,
    val aspectRatio: Float? = null,
    var isUpVoted: Boolean = false,
    var isDownVoted: Boolean = false
) {
    /** The store's reply to a review. */
    data class Comment(
        val content: String? = null,
        val customer_name: String? = null,
        val read_more: Boolean = false
    )
}
