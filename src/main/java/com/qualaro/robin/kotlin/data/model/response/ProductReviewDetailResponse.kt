/*
 * Wraps a single review with its status; review is null when absent.
 */
package com.qualaro.robin.kotlin.data.model.response

data class ProductReviewDetailResponse(
    val status: String? = null,
    val review: Review? = null
)
