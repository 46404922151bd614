package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Reply of the payment checkout calls: a status and the HTML page that opens the checkout. */
data class ApiResponse(
    val status: String? = null,
    @SerializedName("html_content") val htmlContent: String? = null
)
