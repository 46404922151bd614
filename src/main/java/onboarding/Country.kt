/*
 * Gson-mapped, serializable country entry with code, display name, image URL and currency
 * settings; all fields are nullable and default to null.
 */
package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Country(

	@SerializedName("country_code")
	val countryCode: String? = null,

	@SerializedName("country_name")
	val countryName: String? = null,

	@SerializedName("img_url")
	val imgUrl: String? = null,

	@SerializedName("currency_code")
	val currencyCode: String? = null,

	@SerializedName("currency_format")
	val currencyFormat: String? = null
): Serializable
