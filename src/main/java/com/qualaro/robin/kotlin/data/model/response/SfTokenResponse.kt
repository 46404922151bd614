package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** The storefront access token, encrypted (TokenCipher decrypts it). */
data class SfTokenResponse(
    val status: String? = null,
    @SerializedName("sf_token") val sfToken: String? = null
)
