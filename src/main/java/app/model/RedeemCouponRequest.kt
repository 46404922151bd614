/*
 * Request body redeeming one option for a customer's e-mail.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RedeemCouponRequest(
    val appid: String,
    val email: String,
    @SerializedName("redemption_option_id") val redemptionOptionId: String
)
