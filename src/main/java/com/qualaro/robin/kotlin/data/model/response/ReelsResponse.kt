package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.JsonObject

/** One page of reels; cursor asks for the next page. */
data class ReelsResponse(
    val status: String? = null,
    val reels: List<JsonObject>? = null,
    val cursor: String? = null
)
