/*
 * Analytics body for a payment in a video, with the amount as text; Gson omits a null email.
 */
package requests

import com.google.gson.annotations.SerializedName

data class BlynkAnalyticsMakePaymentRequest(
    val appid: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("order_id") val orderId: String,
    val amount: String,
    val email: String? = null
)
