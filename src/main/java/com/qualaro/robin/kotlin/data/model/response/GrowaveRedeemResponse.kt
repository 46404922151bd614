/*
 * Carries one page of redeemable rewards, each with its point cost. The same shape also carries
 * the points just earned, so any field may be null.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Growave rewards to redeem, or the points just earned (rewardearnpoints). */
data class GrowaveRedeemResponse(
    val status: String? = null,
    val message: String? = null,
    val points: Int? = null,
    val rewards: List<Reward>? = null
) {
    data class Reward(
        val id: String? = null,
        val title: String? = null,
        @SerializedName("points_cost") val pointsCost: Int? = null
    )
}
