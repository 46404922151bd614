/*
 * Analytics body for a cart removal, naming the video, product and variant; Gson omits a null
 * email.
 */
package requests

import com.google.gson.annotations.SerializedName

data class BlynkAnalyticsRemoveCartRequest(
    val appid: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("variant_id") val variantId: String,
    val email: String? = null
)
