/*
 * Reads the list of point-earning rules; every field, the list included, may be null when the
 * reply leaves it out.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Ways to earn Growave points. */
data class GrowaveEarnResponse(
    val status: String? = null,
    val rules: List<Rule>? = null
) {
    data class Rule(
        val title: String? = null,
        @SerializedName("rule_type") val ruleType: String? = null,
        val points: Int? = null
    )
}
