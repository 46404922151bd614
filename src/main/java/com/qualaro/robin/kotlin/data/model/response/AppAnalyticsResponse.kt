package com.qualaro.robin.kotlin.data.model.response

/** App analytics dashboard: product buckets and event rows. */
data class AppAnalyticsResponse(
    val status: String? = null,
    val products: ArrayList<AggregationBucket> = ArrayList(),
    val events: ArrayList<KeyValueItem> = ArrayList()
)
