// Stand-in for the marketing-analytics SDK (analyticssdk.AnalyticsSdk): keeps the profile and events it is given.
package analyticssdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsSdk {
  public static final Map<String, String> profile = new LinkedHashMap<>();
  public static final List<Event> events = new ArrayList<>();

  public static final class Event {
    public final String name;
    public final Map<String, Object> properties;

    Event(String name, Map<String, Object> properties) {
      this.name = name;
      this.properties = properties;
    }
  }

  private AnalyticsSdk() {}

  public static synchronized void setUserId(Context context, String value) {
    profile.put("userId", value);
  }

  public static synchronized void setFirstName(Context context, String value) {
    profile.put("firstName", value);
  }

  public static synchronized void setLastName(Context context, String value) {
    profile.put("lastName", value);
  }

  public static synchronized void setName(Context context, String value) {
    profile.put("name", value);
  }

  public static synchronized void setPhone(Context context, String value) {
    profile.put("phone", value);
  }

  public static synchronized void setEmail(Context context, String value) {
    profile.put("email", value);
  }

  public static synchronized void trackEvent(Context context, String eventName, Map<String, ?> properties) {
    events.add(new Event(eventName, new LinkedHashMap<>(properties)));
  }
}
