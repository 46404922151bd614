package requests

import com.google.gson.annotations.SerializedName

/** A live-shopping viewer event (view, product click, add to cart ...). */
data class BlynkAnalyticsRequest(
    val appid: String,
    val event: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("variant_id") val variantId: String? = null,
    val email: String? = null
)
