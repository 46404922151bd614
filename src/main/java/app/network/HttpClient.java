/*
 * Sends header-only POST requests through one shared OkHttp client and passes either the parsed
 * JSON reply or an error text back through JsonCallback on the main thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/** Small OkHttp helper for the add-on endpoints that answer with a JSON object. */
public class HttpClient {
  private static final OkHttpClient client = new OkHttpClient();

  /** POSTs an empty body with the given headers; a 2xx JSON object reply goes to onSuccess, anything else to onFailure. */
  public static void postJson(String url, JSONObject headers, final JsonCallback<JSONObject> callback) {
    Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(new byte[0], null));
    // Header values go through optString, so a non-string JSON value is sent as its text form;
    // header() replaces any earlier value of the same name.
    Iterator<String> names = headers.keys();
    while (names.hasNext()) {
      String name = names.next();
      builder.header(name, headers.optString(name));
    }
    // OkHttp runs enqueue callbacks on its own threads, so every result is posted to the main
    // looper.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    client.newCall(builder.build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
      }

      @Override
      public void onResponse(Call call, Response response) {
        try (Response r = response) {
          String body = r.body() != null ? r.body().string() : "";
          if (!r.isSuccessful()) {
            // A 404 with body {} reaches onFailure as "HTTP 404 {}".
            mainHandler.post(() -> callback.onFailure("HTTP " + r.code() + " " + body));
            return;
          }
          // An empty or non-object body throws here and ends in onFailure through the catch.
          JSONObject json = new JSONObject(body);
          mainHandler.post(() -> callback.onSuccess(json));
        } catch (Exception e) {
          mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
        }
      }
    });
  }
}
