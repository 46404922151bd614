/*
 * Status and message returned when deleting an account is requested.
 */
package com.qualaro.robin.kotlin.data.model.response

data class DeleteAccountResponse(
    val status: String? = null,
    val message: String? = null
)
