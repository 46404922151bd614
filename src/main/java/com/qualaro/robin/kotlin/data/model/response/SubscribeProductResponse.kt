/*
 * Status and message returned by a product subscription request.
 */
package com.qualaro.robin.kotlin.data.model.response

data class SubscribeProductResponse(
    val status: String? = null,
    val message: String? = null
)
