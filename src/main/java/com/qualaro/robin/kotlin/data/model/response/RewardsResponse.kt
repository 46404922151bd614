package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Store credit of a customer. */
data class RewardsResponse(
    val status: String? = null,
    @SerializedName("store_credit") val storeCredit: String? = null,
    val currency: String? = null
)
