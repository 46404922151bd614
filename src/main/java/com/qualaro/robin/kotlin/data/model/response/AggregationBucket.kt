package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** One bucket of a product analytics aggregation: a key with its count, and an optional label. */
data class AggregationBucket(
    val key: String = "",
    @SerializedName("doc_count") val docCount: Int = 0,
    val label: String = "",
    val labelDocCount: Int = 0
)
