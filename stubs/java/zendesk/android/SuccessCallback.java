// Stand-in for the Zendesk SDK's SuccessCallback (zendesk.android:zendesk-android).
package zendesk.android;

public interface SuccessCallback<T> {
  void onSuccess(T value);
}
