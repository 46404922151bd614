/*
 * Request body for a product review; the rating is an integer and every text field is required.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SendReviewRequest(
    val appid: String,
    @SerializedName("product_id") val productId: String,
    val name: String,
    val email: String,
    val rating: Int,
    val title: String,
    val content: String
)
