/*
 * Keeps store-wide settings in static fields: flags, the currency code, two event addresses, the
 * raw add-on JSON, a typed add-on tree and the category list. Every field starts at a fixed
 * default and other code overwrites it, so all readers in the process see one shared copy.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/** Store-wide flags and add-on settings, filled from the store data. */
public class AppSettings {
    public static boolean accessTokenLoginEnabled = false;
    public static boolean autoSelectOptionValues = false;
    public static boolean changeBackgroundColorOfWidgetsEnabled = false;
    public static boolean chatEnabled = false;
    public static boolean citybasedPushEnabled = false;
    public static boolean dataMigrationEnabled = false;
    public static boolean developerModeEnabled = false;
    public static boolean hideAnOption = false;
    public static Boolean inHousePushEnabled = false;
    public static boolean isDeviceRegistered = false;
    public static boolean isQualaroScriptsActive = false;
    public static boolean loyaltyProgramEnabled = false;
    public static boolean loyaltyRewardEnabled = false;
    public static boolean multiLanguageEnabled = false;
    public static boolean multipleProductImagesOnGrid = false;
    public static boolean nativeCheckoutEnabled = false;
    public static boolean shopifyMarketsEnabled = false;
    public static boolean showArrowsOnSliderWidgets = false;
    public static boolean showRewardsInChrome = true;
    public static String isoCurrencyCode = "USD";
    /**
     * Read from Settings once, when the class initializes, unlike the AppConstants getters that
     * read on each access, so a later System property change is not seen here.
     */
    public static String inHouseEventsBaseUrl = Settings.get("IN_HOUSE_EVENTS_BASE_URL");
    public static String inHouseRegisterBaseUrl = Settings.get("IN_HOUSE_REGISTER_BASE_URL");
    /**
     * Starts empty; HomeActivity replaces it with the store data's addon_config object, or a new
     * empty one when that key is missing.
     */
    public static JSONObject addonConfigJson = new JSONObject();
    public static NewAddonObject newAddonObject = new NewAddonObject();

    private static List<CategoryNode> categories = new ArrayList<>();

    /**
     * Returns the list itself, so a caller's changes to it are seen by every later reader.
     */
    public static List<CategoryNode> getCategories() {
        return categories;
    }

    /**
     * Stores the given reference as is; passing null makes getCategories return null.
     */
    public static void setCategories(List<CategoryNode> list) {
        categories = list;
    }

    /**
     * Typed add-on settings, reached as clientCaching.android and restrictShopifySdkCall.android;
     * every level is built at once, so the chain holds no null unless a field is reassigned.
     */
    public static class NewAddonObject {
        public ClientCaching clientCaching = new ClientCaching();
        public RestrictShopifySdkCall restrictShopifySdkCall = new RestrictShopifySdkCall();
    }

    public static class ClientCaching {
        public ArrayList<String> preventCachingArray = new ArrayList<>();
        public AndroidCaching android = new AndroidCaching();
    }

    public static class AndroidCaching {
        public boolean enabled = false;
        public int cacheInSeconds = 300;
    }

    public static class RestrictShopifySdkCall {
        public SdkRestriction android = new SdkRestriction();
    }

    public static class SdkRestriction {
        public boolean softRestriction = false;
    }
}
