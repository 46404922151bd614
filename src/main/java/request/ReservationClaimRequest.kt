package request

import com.google.gson.annotations.SerializedName

/** Claims a product shown in a live video. */
data class ReservationClaimRequest(
    val appid: String,
    val email: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("variant_id") val variantId: String,
    val quantity: Int = 1
)
