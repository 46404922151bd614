// Stand-in for the Zendesk SDK's FailureCallback (zendesk.android:zendesk-android).
package zendesk.android;

public interface FailureCallback<E> {
  void onFailure(E error);
}
