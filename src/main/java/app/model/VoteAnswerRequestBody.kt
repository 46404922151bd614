/*
 * Request body with an optional voteType, null unless the caller supplies one.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class VoteAnswerRequestBody(
    @SerializedName("voteType")
    val voteType: String? = null
)
