// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): one random id per app.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseInstallations {
  private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);

  public FirebaseInstallations(FirebaseApp app) {}

  public static FirebaseInstallations getInstance() {
    return getInstance(FirebaseApp.getInstance());
  }

  public static FirebaseInstallations getInstance(FirebaseApp app) {
    return app.get(FirebaseInstallations.class);
  }

  public Task<String> getId() {
    // Returns an already finished task, where Firebase's task may complete later.
    return new Task<>(id, null);
  }
}
