/*
 * Analytics body for a checkout click in a video; Gson omits email when it is null.
 */
package requests

import com.google.gson.annotations.SerializedName

data class BlynkAnalyticsCheckoutClickedRequest(
    val appid: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("checkout_id") val checkoutId: String,
    val email: String? = null
)
