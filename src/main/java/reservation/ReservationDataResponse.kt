/*
 * Gson model of the reservations reply. Every field is nullable with a null default, so absent
 * keys stay null, and reservations and each of its fields need a null check before use.
 */
package reservation

import com.google.gson.annotations.SerializedName

/** The customer's reservations of live-shopping products. */
data class ReservationDataResponse(
    val status: String? = null,
    val message: String? = null,
    val reservations: List<Reservation>? = null
) {
    data class Reservation(
        val id: String? = null,
        @SerializedName("product_id") val productId: String? = null,
        @SerializedName("variant_id") val variantId: String? = null,
        val title: String? = null,
        val quantity: Int? = null,
        @SerializedName("expires_at") val expiresAt: String? = null
    )
}
