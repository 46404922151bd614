/*
 * Adds products to, removes products from and fetches the signed-in user's wishlist through
 * backend calls. Each request is sent with an Authorization header derived from a hash of its
 * exact URL. The JSON "status" of each response decides whether the caller's success or failure
 * callback runs, and failures are reported to error tracking under the Growave integration type.
 * With no signed-in user, every method returns without calling back.
 */
package app.engage;

import com.qualaro.model.AppConstants;
import com.qualaro.model.OrderItem;
import com.qualaro.model.User;

import app.util.DimensionUtils;

import app.auth2.AppConfig;
import app.auth2.ErrorUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventSource;

import analytics.EventStatus;

import app.network.HttpClient;
import app.network.JsonCallback;

public class Wishlist {

  /**
   * Calls back only if a request was actually sent. With no signed-in user, or if building the
   * header throws, the callback is never called.
   */
  private static void sendWishlistRequest(
      String itemId, String variantId, String action, final WishlistCallback callback) {
    if (User.getCurrentUser() != null) {

      String serverUrl =
          AppConstants.getBASE_API_URL() + "/v4/wishlist/" +
              action + "?email="
          + User.getCurrentUser().email
          + "&product_id="
          + itemId;
      // The variant is optional, and the app id always comes last, so the URL depends only on
      // which ids are given.
      if (variantId!=null){
        serverUrl += "&variant_id="+variantId+"&appid="+AppConstants.getAPP_ID();
      }else{
        serverUrl += "&appid="+AppConstants.getAPP_ID();
      }
      JSONObject headers = new JSONObject();
      try {
        // The header is computed from the finished URL, so the URL must not change after this
        // point.
        headers.put("Authorization", DimensionUtils.encodeBase64(DimensionUtils.hashString(serverUrl)));
        // Needed because `serverUrl` is reassigned above, so the anonymous callback cannot capture
        // it directly.
        String finalServerUrl = serverUrl;
        HttpClient.postJson(
            finalServerUrl,
            headers,
            new JsonCallback<JSONObject>() {
              @Override
              public void onSuccess(JSONObject response) {
                try {
                  // Success requires "status" to equal "success", ignoring case. Any other status
                  // is tracked as an error, while a missing status only reports failure and is not
                  // tracked.
                  if (response.has("status")) {
                    if (response.optString("status").equalsIgnoreCase("success")) {
                      callback.success();
                    } else {
                      callback.failure();
                      ErrorUtils.Companion.trackError(AppConfig.IntegrationType.GROWAVE.getValue(), finalServerUrl, 0, true, response.optString("message", AppConstants.EMPTY_STRING), AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                              AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.ERROR_TRACKER);
                    }
                  } else {
                    callback.failure();
                  }
                } catch (Exception e) {
                  // This catch also covers `callback.success()`, so a success handler that throws
                  // leads to `failure()` being called as well.
                  callback.failure();
                  e.printStackTrace();
                }
              }

              @Override
              public void onFailure(String errorMessage) {
                callback.failure();
                ErrorUtils.Companion.trackError(AppConfig.IntegrationType.GROWAVE.getValue(), finalServerUrl, 0, true, errorMessage, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                        AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.ERROR_TRACKER);
              }
            });
      } catch (NoSuchAlgorithmException | JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Passes the parsed items and share link to `listener`. Unlike the add and remove calls, a
   * missing status is tracked as an error here too.
   */
  public static void fetchWishlist(final WishlistListener listener) {
    if (User.getCurrentUser() != null) {

      String sentServerUrl =
          AppConstants.getBASE_API_URL()
              + "/v4/wishlist/getwishlist?email="
              + User.getCurrentUser().email
              + "&appid="
              + AppConstants.getAPP_ID();

      JSONObject headers = new JSONObject();
      try {
        headers.put("Authorization", DimensionUtils.encodeBase64(DimensionUtils.hashString(sentServerUrl)));
        HttpClient.postJson(
            sentServerUrl,
            headers,
            new JsonCallback<JSONObject>() {
              @Override
              public void onSuccess(JSONObject response) {
                try {
                  if (response.has("status")) {
                    if (response.optString("status").equalsIgnoreCase("success")) {

                      ArrayList<OrderItem> orderItemArrayList = new ArrayList<>();
                      String shareUrl = "";

                      // A success response without "data" still succeeds, with an empty list.
                      if (response.has("data")) {
                        JSONArray itemsArray = response.getJSONArray("data");
                        for (int i = 0; i < itemsArray.length(); i++) {
                          JSONObject item = itemsArray.getJSONObject(i);
                          OrderItem orderItem = new OrderItem();
                          // `optString` turns missing fields into empty strings, so entries are
                          // never skipped for lacking a field.
                          orderItem.setProductID(item.optString("productId"));
                          orderItem.setName(item.optString("title"));
                          orderItem.setImageUrl(item.optString("image"));
                          orderItem.setHandle(item.optString("handle"));
                          // The variant id is kept in the option string field of the item.
                          orderItem.setOptionString(item.optString("variant_id"));
                          orderItemArrayList.add(orderItem);
                        }
                      }

                      // The share link is an empty string when the response has none.
                      if (response.has("share_url")) {
                        shareUrl = response.optString("share_url");
                      }
                      listener.onSuccess(orderItemArrayList, shareUrl);
                    } else {
                      listener.onFailure();
                      ErrorUtils.Companion.trackError(AppConfig.IntegrationType.GROWAVE.getValue(), sentServerUrl, 0, true, response.optString("message", AppConstants.EMPTY_STRING), AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                              AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.ERROR_TRACKER);
                    }
                  } else {
                    listener.onFailure();
                    ErrorUtils.Companion.trackError(AppConfig.IntegrationType.GROWAVE.getValue(), sentServerUrl, 0, true, response.optString("message", AppConstants.EMPTY_STRING), AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                            AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.ERROR_TRACKER);
                  }
                } catch (Exception e) {
                  // Parsing errors and exceptions thrown by `listener.onSuccess` both end here, so
                  // a listener can get `onSuccess` followed by `onFailure`.
                  listener.onFailure();
                  e.printStackTrace();
                }
              }

              @Override
              public void onFailure(String errorMessage) {
                listener.onFailure();
                ErrorUtils.Companion.trackError(AppConfig.IntegrationType.GROWAVE.getValue(), sentServerUrl, 0, true, errorMessage, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                        AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.ERROR_TRACKER);
              }
            });
      } catch (NoSuchAlgorithmException | JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The action name becomes the path segment after "/v4/wishlist/"; `variantId` may be null.
   */
  public static void addToWishlist(String itemId, String variantId, final WishlistCallback callback) {
    sendWishlistRequest(itemId, variantId, "addproducttowishlist", callback);
  }

  public static void removeFromWishlist(String itemId, String variantId, final WishlistCallback callback) {
    sendWishlistRequest(itemId, variantId, "removeproductfromwishlist", callback);
  }

  /**
   * Receives the fetched wishlist items and the share link, which may be empty.
   */
  public interface WishlistListener {
    void onSuccess(ArrayList<OrderItem> orderItemArrayList, String shareUrl);

    void onFailure();
  }

  /**
   * Result of an add or remove; neither method is called when no request was sent.
   */
  public interface WishlistCallback {
    void success();

    void failure();
  }
}
