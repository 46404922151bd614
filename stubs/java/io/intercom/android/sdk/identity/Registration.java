// Stand-in for the Intercom SDK's Registration (io.intercom.android:intercom-sdk-base).
package io.intercom.android.sdk.identity;

public class Registration {
  private String email;

  public static Registration create() {
    return new Registration();
  }

  public Registration withEmail(String email) {
    this.email = email;
    return this;
  }

  public String getEmail() {
    return email;
  }
}
