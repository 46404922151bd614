/*
 * Tells whether the app must be updated; forceUpdate reads false when the reply leaves it out.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

data class ForceUpdateResponse(
    val status: String? = null,
    @SerializedName("force_update") val forceUpdate: Boolean = false,
    @SerializedName("latest_version") val latestVersion: String? = null,
    val message: String? = null
)
