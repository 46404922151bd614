package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so a key missing from the JSON stays null.
 */
data class Country(

	@SerializedName("country_code")
	val countryCode: String? = null,

	@SerializedName("country_name")
	val countryName: String? = null,

	@SerializedName("img_url")
	val img_url: String? = null,

	@SerializedName("currency_code")
	val currency_code: String? = null,

	@SerializedName("currency_format")
	val currency_format: String? = null
): Serializable
