/*
 * Mutable checkout item; quantity stays zero until it is set.
 */
package app.model

import com.google.gson.annotations.SerializedName

class RazorpayItem {
    var name: String? = null
    @SerializedName("variant_id") var variantId: String? = null
    var price: String? = null
    var quantity: Int = 0
}
