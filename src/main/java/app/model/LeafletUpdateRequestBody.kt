/*
 * Request body carrying only an optional fingerprint, null by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LeafletUpdateRequestBody(
    @SerializedName("fingerprint")
    val fingerprint: String? = null
)
