/*
 * Gson-mapped language option with its own country code, a nested Country list, separate general
 * and Android language codes, a title and a font size, all nullable with null defaults.
 */
package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SupportedLanguage(

	@SerializedName("country_code")
	val countryCode: String? = null,

	@SerializedName("country_list")
	val countryList: List<Country>? = null,

	@SerializedName("language_code")
	val languageCode: String? = null,

	@SerializedName("language_code_android")
	val languageCodeAndroid: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("font_size")
	val fontSize: Int? = null


):Serializable
