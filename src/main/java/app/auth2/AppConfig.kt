/*
 * Holds app-wide constants and a little mutable state: the API endpoint built from the base URL,
 * string-valued enums whose value field carries the string for each constant, fixed preference and
 * screen keys, and the caching settings. The companion's nullable fields are shared by the whole
 * process and stay null until some caller assigns them. CachingConfig prefers the list from the
 * loaded add-on settings and falls back to its own defaults.
 */
package app.auth2

import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings

class AppConfig {

    object ApiEndpoints {
        /**
         * Built once, when ApiEndpoints is first used, from whatever BASE_API_URL holds at that
         * moment.
         */
        val IP_CHECK_URL = AppConstants.BASE_API_URL + "/v1/ip/check"
    }

    companion object {
        /**
         * Process-wide and mutable; null means not yet set, so every reader must handle null.
         */
        var authToken: String? = null

        var storeId: String? = null

        var shopDomain: String? = null

    }

    enum class DeviceBrand(val value: String) {
        HUAWEI("huawei"),
        HONOR("honor"),
    }

    /**
     * The value often differs from the constant's name, e.g. PR carries
     * "personalizedRecommendation" and SIZECHART carries "size chart" with a space, so matching a
     * string must go through value, not name.
     */
    enum class IntegrationType(val value: String) {
        KLAVIYO("Klaviyo"),
        GROWLYTICS("growlytics"),
        QUALARO_ANALYTICS("qualaroAnalytics"),
        ROUTE_SHIPPING("routeShipping"),
        STACKED_DISCOUNT("stackedDiscount"),
        BACK_IN_STOCK("backInStock"),
        PR("personalizedRecommendation"),
        SOCIAL_LOGIN_GOOGLE("socialLoginGoogle"),
        SOCIAL_LOGIN_FACEBOOK("socialLoginFacebook"),
        REVIEWS("reviews"),
        EXCEPTION("exception"),
        URL("url"),
        KEY("key"),
        GROWAVE("growave"),
        NO_TOKEN("No Integration Token"),
        REWARDS("rewards"),
        INTEGRATION_NAME("name"),
        ZIPCODE_VALIDATOR("zipcodeValidator"),
        ZIPCODE("zipcode"),
        MINMAXIFY("minmaxify"),
        CHAT_ICON_URL("chatIcon"),
        CART_COUNT("cartCount"),
        ENABLED("isEnabled"),
        COUPON_CODE("couponCode"),
        USER_ID("userId"),
        VARIANT_ID("variantId"),
        PRODUCT_ID("productId"),
        SIZECHART("size chart"),
        ZAPIET("zapiet"),
        BUYNOWPAYLATER("buyNowPayLater")
    }

    enum class ReviewProvider(val value: String) {
        OKENDO("Okendo")
    }

    enum class CustomerField(val value: String) {
        CUSTOMERID("customer_id"),
        EMAIL("email"),
        PHONE("phone"),
        UNIQUEUSERID("unique_user_id"),
        SOURCE("Source"),
        QUALARO("Qualaro"),
        LUID("LUID")
    }

    enum class RequestField(val value: String) {
        APPID("appId"),
        VARIANTID("variantId"),
        QUANTITY("quantity"),
        PRODUCTID("productId"),
        LINEITEMS("lineItems"),
        DISCOUNTCODE("discountCode"),
    }

    enum class PageType(val value: String) {
        COLLECTIONS("collections"),
        PRODUCTS("products"),
        REWARD("reward"),
    }


    enum class Placeholder(val value: String) {
        QUANTITY("{{quantity}}"),
    }


    object CachingConfig {
        /**
         * Used only when the add-on settings give an empty list.
         */
        private val defaultPreventCaching = arrayListOf(
            "storedata",
            "availability",
            "deliveryareas",
            "delivery_options",
            "fetchCalendar",
            "current_live",
            "live_video",
            "current_pending",
            "zipcode_validator",
            "delivery_pickup_time_slots",
            "mobile",
            "multipleDiscounts"
        )

        var splashDurationMs: Long = 500L

        /**
         * Returns the add-on settings' list when it has entries, else the defaults; if reading the
         * settings throws, it returns a new empty list rather than the defaults.
         */
        fun getPreventCachingList(): ArrayList<String> {
            return try {
                val preventCachingList =
                    AppSettings.newAddonObject.clientCaching.preventCachingArray
                if (preventCachingList.isNotEmpty()) preventCachingList else defaultPreventCaching
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }
        }

    }

    object ReferralKeys {
        val referralTitle = "Refer a Friend"
        val birthdayGiftKey = "birthday_gift"
    }

    object OnboardingKeys {
        val countryListKey = "country_list"
        val fromOnboardingKey = "fromOnBoarding"
    }
}
