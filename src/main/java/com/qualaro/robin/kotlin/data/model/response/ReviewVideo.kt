package com.qualaro.robin.kotlin.data.model.response

/** A video attached to a review; the list shows its thumbnail. */
data class ReviewVideo(
    val thumbnail: String? = null
)
