package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Growave reward balance of a customer. */
data class GrowaveRewardsResponse(
    val status: String? = null,
    val points: Int? = null,
    val birthdate: String? = null,
    @SerializedName("vip_tier") val vipTier: String? = null,
    val message: String? = null
)
