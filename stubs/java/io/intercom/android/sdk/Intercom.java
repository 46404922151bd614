// Stand-in for the Intercom SDK's Intercom client (io.intercom.android:intercom-sdk-base): keeps the user,
// events and launcher visibility it is given.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Intercom {
  public enum Visibility { VISIBLE, GONE }

  private static final Intercom client = new Intercom();

  public Registration registration;
  public final List<String> loggedEvents = new ArrayList<>();
  public Visibility launcherVisibility = Visibility.GONE;
  public int pushMessagesHandled;

  public static Intercom client() {
    return client;
  }

  public void registerIdentifiedUser(Registration registration) {
    this.registration = registration;
  }

  /**
   * Keeps only the event name and ignores the metadata, which the SDK sends to Intercom along with
   * the event.
   */
  public void logEvent(String name, Map<String, ?> metaData) {
    loggedEvents.add(name);
  }

  public void setLauncherVisibility(Visibility visibility) {
    launcherVisibility = visibility;
  }

  public void handlePushMessage() {
    pushMessagesHandled++;
  }
}
