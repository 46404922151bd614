/*
 * Holds a status and a nullable list of countries, each a nullable name and code.
 */
package address

/** Countries a shipping address can be in. */
data class CountryListResponse(
    val status: String? = null,
    val countries: List<Country>? = null
) {
    data class Country(val name: String? = null, val code: String? = null)
}
