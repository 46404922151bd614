/*
 * Reply to a reservation claim: status, message and reservation id, each of them optional.
 */
package reservation

import com.google.gson.annotations.SerializedName

data class ReservationClaimResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("reservation_id") val reservationId: String? = null
)
