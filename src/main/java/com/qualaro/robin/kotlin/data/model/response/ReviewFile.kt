package com.qualaro.robin.kotlin.data.model.response

/** An image or video of a review; videoSrc is set for a video. */
data class ReviewFile(
    val imageSrc: String? = null,
    val videoSrc: String? = null,
    val videoThumbnail: String? = null
)
