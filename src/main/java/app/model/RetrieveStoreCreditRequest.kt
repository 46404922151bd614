/*
 * Request body applying a store-credit amount to one checkout, by id.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RetrieveStoreCreditRequest(
    @SerializedName("checkout_id") val checkoutId: String,
    val amount: String
)
