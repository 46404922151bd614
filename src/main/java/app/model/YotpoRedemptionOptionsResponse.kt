/*
 * Gson-mapped reply listing the options a customer can redeem; the list and every option field may
 * be null when absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class YotpoRedemptionOptionsResponse(
    val status: String? = null,
    val options: List<Option>? = null
) {
    data class Option(
        val id: String? = null,
        val name: String? = null,
        val amount: Int? = null,
        @SerializedName("cost_in_points") val costInPoints: Int? = null
    )
}
