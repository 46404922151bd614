// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common): named apps kept in memory, the
// default one always present (as the Firebase init provider makes it on a device).
package com.google.firebase;

import android.content.Context;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
  public static final String DEFAULT_APP_NAME = "[DEFAULT]";
  private static final Map<String, FirebaseApp> apps = new LinkedHashMap<>();

  private final String name;
  private final FirebaseOptions options;
  private final Map<Class<?>, Object> components = new HashMap<>();

  private FirebaseApp(String name, FirebaseOptions options) {
    this.name = name;
    this.options = options;
  }

  public String getName() {
    return name;
  }

  public FirebaseOptions getOptions() {
    return options;
  }

  public static synchronized List<FirebaseApp> getApps(Context context) {
    // This always includes the default app, where Firebase lists only the apps that were
    // initialized.
    getInstance();
    return new ArrayList<>(apps.values());
  }

  public static synchronized FirebaseApp getInstance() {
    FirebaseApp app = apps.get(DEFAULT_APP_NAME);
    if (app == null) {
      // Creates the default app with empty options on first use, where Firebase throws
      // IllegalStateException if it was never initialized.
      app = new FirebaseApp(DEFAULT_APP_NAME, new FirebaseOptions.Builder().build());
      apps.put(DEFAULT_APP_NAME, app);
    }
    return app;
  }

  public static synchronized FirebaseApp getInstance(String name) {
    FirebaseApp app = DEFAULT_APP_NAME.equals(name) ? getInstance() : apps.get(name);
    if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
    return app;
  }

  public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
    if (apps.containsKey(name)) throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
    FirebaseApp app = new FirebaseApp(name, options);
    apps.put(name, app);
    return app;
  }

  /** The app's FirebaseMessaging or FirebaseInstallations, one of each per app. */
  public synchronized <T> T get(Class<T> type) {
    Object component = components.get(type);
    if (component == null) {
      if (type == FirebaseMessaging.class) component = new FirebaseMessaging(this);
      else if (type == FirebaseInstallations.class) component = new FirebaseInstallations(this);
      else throw new IllegalArgumentException("No component " + type.getName());
      components.put(type, component);
    }
    return type.cast(component);
  }
}
