package com.qualaro.robin.kotlin.data.model.response

/** One key and value row of the event analytics. */
data class KeyValueItem(
    val key: String? = null,
    val value: String? = null
)
