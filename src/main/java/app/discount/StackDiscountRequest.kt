package app.discount

import com.google.gson.annotations.SerializedName

/** Discount codes to stack on a checkout. */
data class StackDiscountRequest(
    @SerializedName("checkout_id") val checkoutId: String,
    @SerializedName("discount_codes") val discountCodes: List<String>
)
