/*
 * Holds delivery checkout choices as mutable strings, which Gson maps to snake_case JSON keys such
 * as method_name, selected_zone and pickuptime.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a no-argument instance exists and unset fields hold
 * empty text rather than null.
 */
data class CustomDeliveryCheckoutData(
    @SerializedName("method_name") var serviceOption: String = "",
    @SerializedName("selected_barangay") var selectedBarangay: String ="",
    @SerializedName("selected_zone") var selectedZone: String ="",
    @SerializedName("date") var date: String ="",
    @SerializedName("pickuptime") var pickuptime: String ="",
    @SerializedName("out_of_stock_note") var outOfStockNote:String = "",
    @SerializedName("order_instruction") var orderInstruction:String = "",
)
