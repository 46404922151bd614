package app.model

import com.google.gson.annotations.SerializedName

/** Products to route to delivery methods. */
data class RouteProductRequest(
    @SerializedName("product_ids") val productIds: List<String>,
    val zipcode: String? = null
)
