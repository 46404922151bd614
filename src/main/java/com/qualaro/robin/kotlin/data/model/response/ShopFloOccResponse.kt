package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Reply of the ShopFlo one-click checkout: the checkout page to open. */
data class ShopFloOccResponse(
    val status: String? = null,
    @SerializedName("checkout_url") val checkoutUrl: String? = null,
    val message: String? = null
)
