/*
 * Describes one discount with Gson-mapped fields: amount is kept as a string, and the stackable,
 * removable and auto-applied flags are nullable booleans.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must null-check any value read back.
 */
data class ShopFloDiscounts(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("is_stackable")
    var isStackable: Boolean? = null,
    @SerializedName("is_removable")
    var isRemovable: Boolean? = null,
    @SerializedName("is_auto_applied")
    var isAutoApplied: Boolean? = null
)
