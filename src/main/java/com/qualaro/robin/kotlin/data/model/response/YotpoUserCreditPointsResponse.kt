/*
 * Holds a customer's points balance, read from points_balance; it is null when absent.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

data class YotpoUserCreditPointsResponse(
    val status: String? = null,
    @SerializedName("points_balance") val pointsBalance: Int? = null
)
