/*
 * Tax on a line price; included defaults to false.
 */
package app.model

data class Tax(
    var amount: String? = null,
    var included: Boolean = false
)
