/*
 * Response fields for stacked discounts, mapped by Gson with snake_case names. Every field may be
 * null.
 */
package app.discount

import com.google.gson.annotations.SerializedName

data class StackDiscountResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("applied_codes") val appliedCodes: List<String>? = null,
    @SerializedName("total_discount") val totalDiscount: String? = null
)
