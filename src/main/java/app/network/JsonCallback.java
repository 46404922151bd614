/*
 * HttpClient calls exactly one of these two methods for each request.
 */
package app.network;

/** Result of an HttpClient call, delivered on the main thread. */
public interface JsonCallback<T> {
  void onSuccess(T response);

  void onFailure(String errorMessage);
}
