/*
 * Gson-mapped line price whose parts stay null when the JSON omits them.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LinePrice(
    var total: String? = null,
    @SerializedName("sub_total") var subTotal: String? = null,
    var discounts: ArrayList<Discount>? = null,
    var tax: Tax? = null
)
