package com.qualaro.robin.kotlin.data.model.response

/** Price-testing registration reply; url is where the device's updates go. */
data class LeafletResponse(
    val status: String? = null,
    val token: String? = null,
    val url: String? = null,
    val message: String? = null
)
