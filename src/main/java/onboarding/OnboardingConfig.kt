/*
 * Gson-mapped holder for the supported languages; the list and its entries may be null.
 */
package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OnboardingConfig(

	@field:SerializedName("supported_languages")
	val supportedLanguages: List<SupportedLanguage?>?
):Serializable
