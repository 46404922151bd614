/*
 * Static helpers that send app events to PushManager.PushHelper when
 * AppSettings.inHousePushEnabled is set, and that work out the device's city, state and country.
 * The track methods wrap their call in a try/catch that passes any exception to
 * MyApplicationKt.logException and prints it, so no error reaches the caller. Location flows from
 * saveDefaultCity into requestLocation, whose callback starts from the current user's saved
 * address and replaces it with a geocoded one when available. It then either registers the device
 * or calls saveLocationAddress. State is shared through static AppSettings flags and the
 * KeyValueLogger keys "CITY", "STATE" and "COUNTRY".
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;

import app.location.LocationHelper;

import com.qualaro.model.AppConstants;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.OrderItem;
import com.qualaro.model.User;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.ArrayList;
import java.util.List;

import fcm.PushManager;
import app.auth2.ErrorUtils;
import app.database.ItemQuery;
import app.database.ItemStorage;
import preferences.KeyValueLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and reads global flags from AppSettings.
 */
public class EventTracker {
    public EventTracker() {
    }

    public static void trackCollectionViewed(String collectionID) {
        try {
            // When in-house push is off, the event is dropped without any call to PushManager.
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("COLLECTION_VIEWED", collectionID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackOrderCompleted(Order orderData) {
        try {
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("ORDER_COMPLETED", String.valueOf(System.currentTimeMillis()));
                // Runs only if the ORDER_COMPLETED event call returned normally; an exception
                // there skips the order record and goes straight to the catch.
                PushManager.PushHelper.trackOrder(orderData);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackAddToCart(OrderItem orderItem) {
        try {
            if (AppSettings.inHousePushEnabled) {
                // A null orderItem throws NullPointerException here, which the catch logs, so
                // neither cart event is sent.
                PushManager.PushHelper.trackEvent("ADD_TO_CART", orderItem.productID);
                // Carries the current time in milliseconds rather than the product ID, and is sent
                // only after ADD_TO_CART succeeds.
                PushManager.PushHelper.trackEvent("LAST_CART_ADDED", String.valueOf(System.currentTimeMillis()));
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackAddToWishlist(OrderItem orderItem, Context context) {
        try {
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("ADD_TO_WISHLIST", orderItem.productID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void trackRemoveFromCart(OrderItem orderItem) {
        try {
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("REMOVE_FROM_CART", orderItem.productID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackRemoveFromWishlist(OrderItem orderItem, Context context) {
        try {
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("REMOVE_FROM_WISHLIST", orderItem.productID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackProductViewed(OrderItem orderItem) {
        try {
            if (AppSettings.inHousePushEnabled) {
                // Same pattern as the cart events: the product ID is the event value, and a null
                // item ends in the catch.
                PushManager.PushHelper.trackEvent("PRODUCT_VIEWED", orderItem.productID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void sendAppId() {
        try {
            boolean otherpush = AppSettings.inHousePushEnabled;
            JSONObject json = new JSONObject();
            if (!otherpush) {
                json.put("appid", AppConstants.getAPP_ID());
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void saveDefaultCity(User user, Activity activity) {
        try {
            // The saved address city is used only when all three hold: the user has a default
            // address, no CITY is stored yet (the lookup falls back to AppConstants.EMPTY_STRING),
            // and location services are off. Unlike requestLocation, this value is stored without
            // lowercasing.
            if (user.defaultAddress != null && KeyValueLogger.Companion.getString("CITY", AppConstants.EMPTY_STRING).isEmpty() && !ErrorUtils.Companion.isLocationEnabled(activity)) {
                KeyValueLogger.Companion.putString("CITY", user.defaultAddress.getCity());
            }

            // Called whether or not CITY was seeded above, but a null user throws on the line
            // before and skips this call. A resolved location later overwrites CITY with a
            // lowercased city.
            requestLocation(activity);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void checkCartItems(Context context) {
        try {
            boolean otherpush = AppSettings.inHousePushEnabled;
            if (!otherpush) {
                List<OrderItem> list = ItemQuery.getItems(new ItemStorage(context), "");
                if (list.size() > 0) {
                    OrderItem orderItem = list.get(list.size() - 1);
                } else {
                    ArrayList<String> eventList = new ArrayList();
                    eventList.add("cart_item");
                    eventList.add("last_cart_item_timestamp");
                }
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    /**
     * getLocation delivers its result through the callback. This catch only prints the stack trace
     * and does not call logException.
     */
    public static void requestLocation(Activity activity) {
        try {
            LocationHelper locationHelper = new LocationHelper();
            locationHelper.getLocation(activity, (location) -> {
                String city = null;
                String state = null;
                String country = null;

                // Start from the user's saved address; a resolved location overrides it
                if (User.getCurrentUser() != null && User.getCurrentUser().defaultAddress != null) {
                    city = User.getCurrentUser().defaultAddress.getCity();
                    state = User.getCurrentUser().defaultAddress.getState();
                    country = User.getCurrentUser().defaultAddress.getCountry();
                }

                Address address = null;
                if (location != null) {
                    address = locationHelper.getAddress(activity, location.getLatitude(), location.getLongitude());
                    // A found address replaces all three values, including with nulls. For
                    // example, a null locality leaves city null, so CITY below keeps its earlier
                    // value.
                    if (address != null) {
                        state = address.getAdminArea();
                        city = address.getLocality();
                        country = address.getCountryName();
                    }
                }

                // Exactly one of these two branches runs. Registration receives the raw location,
                // which may be null, together with state and city but not country.
                if (AppSettings.inHousePushEnabled) {
                    PushManager.PushHelper.registerDevice(activity, location, state, city);
                }

                if (!AppSettings.inHousePushEnabled) {
                    saveLocationAddress(city, state, country);
                }

                // Runs in both push modes; a null or empty city leaves the stored CITY untouched.
                if (city != null && !city.isEmpty()) {
                    KeyValueLogger.Companion.putString("CITY", city.toLowerCase());
                }

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackPushClicked(String pushID) {
        try {
            if (AppSettings.inHousePushEnabled) {
                // The push ID is sent as the event value; the received variant below follows the
                // same gate.
                PushManager.PushHelper.trackEvent("PUSH_NOTIFICATION_CLICKED", pushID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void trackPushReceived(String pushID) {
        try {
            if (AppSettings.inHousePushEnabled) {
                PushManager.PushHelper.trackEvent("PUSH_NOTIFICATION_RECEIVED", pushID);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    public static void checkInHousePush() {
        try {
            AppSettings.inHousePushEnabled.booleanValue();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless city is non-empty. State and country are then stored lowercased under
     * STATE and COUNTRY only when each is non-empty, so ("Springfield", "", "Utopia") stores just
     * COUNTRY = "utopia". The city itself is stored by the caller, not here.
     */
    public static void saveLocationAddress(String city, String state, String country) {
        JSONObject addrs = new JSONObject();
        if (city != null && !city.isEmpty()) {
            try {
                addrs.put("city", city.toLowerCase());
                if (state != null && !state.isEmpty()) {
                    addrs.put("state", state.toLowerCase());
                    KeyValueLogger.Companion.putString("STATE", state.toLowerCase());
                }

                if (country != null && !country.isEmpty()) {
                    addrs.put("country", country.toLowerCase());
                    KeyValueLogger.Companion.putString("COUNTRY", country.toLowerCase());
                }

                // Cleared whenever a non-empty city arrives, whether or not state or country were
                // present.
                AppSettings.citybasedPushEnabled = false;
            } catch (JSONException e) {
                // Rethrown unchecked with no outer catch, so it propagates to the caller, such as
                // the requestLocation callback, instead of being logged.
                throw new RuntimeException(e);
            }
        }

    }

    public static void sendLanguageCode() {
        try {
            if (!LocaleHelper.getLanguageCode().isEmpty()) {
                boolean otherpush = AppSettings.inHousePushEnabled;
                if (!otherpush) {
                    JSONObject json = new JSONObject();
                    json.put("language_code", LocaleHelper.getLanguageCode());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackSessionStarted() {
        try {
            // Both flags are required, so a session that starts before the device is registered is
            // never recorded.
            if (AppSettings.inHousePushEnabled && AppSettings.isDeviceRegistered) {
                PushManager.PushHelper.trackEvent("SESSION_STARTED", String.valueOf(System.currentTimeMillis()));
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }
}
