// Stand-in for the Zendesk SDK's Messaging (zendesk.messaging:messaging-android): counts the times it was shown.
package zendesk.messaging.android;

import android.content.Context;

public class Messaging {
  public int shownCount;

  /**
   * This stub only counts calls, whereas the SDK opens its conversation screen.
   */
  public void showMessaging(Context context) {
    shownCount++;
  }
}
