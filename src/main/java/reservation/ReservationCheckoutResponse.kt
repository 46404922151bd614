/*
 * Reply to a reservation checkout: status, message and checkout URL, each of them optional.
 */
package reservation

import com.google.gson.annotations.SerializedName

data class ReservationCheckoutResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("checkout_url") val checkoutUrl: String? = null
)
