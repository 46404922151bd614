// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a random token per app, no
// messages.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseMessaging {
  private final String token = UUID.randomUUID().toString();
  private boolean deliveryMetricsExportToBigQuery;

  public FirebaseMessaging(FirebaseApp app) {}

  public static FirebaseMessaging getInstance() {
    return FirebaseApp.getInstance().get(FirebaseMessaging.class);
  }

  /**
   * A random UUID made once per instance, done at once; real Firebase fetches its token from FCM.
   */
  public Task<String> getToken() {
    return new Task<>(token, null);
  }

  public void setDeliveryMetricsExportToBigQuery(boolean enable) {
    deliveryMetricsExportToBigQuery = enable;
  }

  public boolean deliveryMetricsExportToBigQueryEnabled() {
    return deliveryMetricsExportToBigQuery;
  }
}
