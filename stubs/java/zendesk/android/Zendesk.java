// Stand-in for the Zendesk SDK (zendesk.android:zendesk-android): initialize with a channel key, open messaging.
package zendesk.android;

import android.content.Context;
import zendesk.messaging.android.DefaultMessagingFactory;
import zendesk.messaging.android.Messaging;

public class Zendesk {
  private static Zendesk instance;
  private final Messaging messaging = new Messaging();

  private Zendesk() {}

  /** A blank channel key fails, as the SDK does; anything else succeeds. */
  public static void initialize(Context context, String channelKey, SuccessCallback<Zendesk> successCallback,
      FailureCallback<Throwable> failureCallback, DefaultMessagingFactory messagingFactory) {
    // Both callbacks run before initialize returns, whereas the SDK calls them back asynchronously
    // after its setup request.
    if (channelKey == null || channelKey.trim().isEmpty()) {
      failureCallback.onFailure(new IllegalArgumentException("Invalid channel key"));
      return;
    }
    instance = new Zendesk();
    successCallback.onSuccess(instance);
  }

  /** Null until initialize has succeeded. */
  public static Zendesk getInstance() {
    return instance;
  }

  public Messaging getMessaging() {
    return messaging;
  }
}
