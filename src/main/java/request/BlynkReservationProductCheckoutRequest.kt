package request

import com.google.gson.annotations.SerializedName

/** Checks out the customer's reserved products. */
data class BlynkReservationProductCheckoutRequest(
    val appid: String,
    val email: String,
    @SerializedName("reservation_ids") val reservationIds: List<String>
)
