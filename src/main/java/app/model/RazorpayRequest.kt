package app.model

import com.google.gson.annotations.SerializedName

/** Razorpay one-click checkout of an order. */
data class RazorpayRequest(
    val amount: String?,
    @SerializedName("checkout_id") val checkoutId: String?,
    val name: String,
    val currency: String?,
    val phone: String,
    val items: ArrayList<RazorpayItem?>,
    @SerializedName("total_price") val totalPrice: String?,
    val email: String
)
