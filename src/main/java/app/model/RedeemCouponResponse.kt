/*
 * Redemption reply; couponCode stays null when the JSON has none.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RedeemCouponResponse(
    val status: String? = null,
    @SerializedName("coupon_code") val couponCode: String? = null
)
