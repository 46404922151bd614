package com.qualaro.robin.kotlin.data.model.response

/** Plain status reply (in-app push). */
data class ApiResponse2(
    val status: String? = null,
    val message: String? = null
)
