/*
 * Gson models of a replay video, its products and their variants. Every constructor parameter has
 * a default, so Kotlin gives each class a no-argument constructor, and fields missing from the
 * JSON keep their defaults.
 */
package replay

import com.google.gson.annotations.SerializedName

/** A recorded live video with the products shown in it. */
data class ReplayLiveVideo(
    val id: String? = null,
    val title: String? = null,
    @SerializedName("video_url") val videoUrl: String? = null,
    val category: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("reservation_enable") val reservationEnable: Boolean = false,
    @SerializedName("campaign_id") var campaignId: String = "",
    var products: List<Product?>? = null
) {
    data class Product(
        val id: String? = null,
        val title: String? = null,
        val image: String? = null,
        val variants: List<Variant?>? = null
    )

    /**
     * One buyable option; its price stays text, and inventoryQuantity can be changed after
     * parsing.
     */
    data class Variant(
        val id: String? = null,
        val title: String? = null,
        val price: String? = null,
        @SerializedName("inventory_management") val inventoryManagement: String? = null,
        @SerializedName("inventory_policy") val inventoryPolicy: String? = null,
        @SerializedName("inventory_quantity") var inventoryQuantity: Int? = null
    )
}
