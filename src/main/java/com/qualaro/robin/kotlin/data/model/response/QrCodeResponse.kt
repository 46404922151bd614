package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** The customer's QR code, a Base64-encoded image. */
data class QrCodeResponse(
    val status: String? = null,
    @SerializedName("qr_code") val qrCode: String? = null
)
