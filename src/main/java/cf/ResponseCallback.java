/*
 * Receives one request's outcome: the typed reply through onSuccess, or an error text.
 */
package cf;

/** The outcome of one request: the parsed reply, or an error message. */
public interface ResponseCallback<T> {
    void onSuccess(T res);

    void onError(String errorMessage);
}
