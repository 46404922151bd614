/*
 * Screen dimensions, timezone, language and fingerprint for a register request; SerializedName
 * gives each property its snake_case JSON key, and all default to null so callers may pass only
 * some.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LeafletRegisterRequestBody(
    @SerializedName("available_width")
    val availableWidth: Int? = null,

    @SerializedName("current_height")
    val currentHeight: Int? = null,

    @SerializedName("current_width")
    val currentWidth: Int? = null,

    @SerializedName("timezone")
    val timezone: String? = null,

    @SerializedName("fingerprint")
    val fingerprint: String? = null,

    @SerializedName("language")
    val language: String? = null,

    @SerializedName("available_height")
    val availableHeight: Int? = null
)
