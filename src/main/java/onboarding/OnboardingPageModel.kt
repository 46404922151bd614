/*
 * Top-level Gson wrapper whose only field is the nullable onboarding configuration.
 */
package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OnboardingPageModel(
	@field:SerializedName("onboarding_config")
	val onboardingConfig: OnboardingConfig? = null
): Serializable
