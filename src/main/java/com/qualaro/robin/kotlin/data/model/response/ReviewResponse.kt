package com.qualaro.robin.kotlin.data.model.response

/** Reviews of a product, one page; also the reply to a review or vote sent. */
data class ReviewResponse(
    val status: String? = null,
    val message: String? = null,
    val reviews: List<Review>? = null,
    val cursor: String? = null
)
