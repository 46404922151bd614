/*
 * Records analytics events in memory and in the debug log. Every helper funnels into the full
 * trackEvent, which appends to the shared events list and logs one line. Timings pair a start with
 * a stop for the same event and name. A second start overwrites the first. The error and message
 * helpers mark events ERROR with the error tracker as source.
 */
package analytics

import android.os.SystemClock
import android.util.Log
import org.json.JSONObject

/** The app's analytics facade: every event is logged and kept in [events], newest last. */
object Analytics {
    /**
     * properties is kept as the same JSONObject passed in, not a copy.
     */
    class Event(
        val name: String,
        val action: String,
        val properties: JSONObject,
        val status: EventStatus,
        val source: EventSource
    )

    @JvmStatic
    val events: MutableList<Event> = java.util.Collections.synchronizedList(ArrayList())
    /**
     * A plain HashMap, so every access goes through a synchronized block, while events relies on
     * its synchronized list wrapper.
     */
    private val timings = HashMap<String, Long>()

    @JvmStatic
    fun trackEvent(name: String, action: String, properties: JSONObject, status: EventStatus, source: EventSource) {
        events.add(Event(name, action, properties, status, source))
        Log.d("Analytics", "$name/$action $status $source $properties")
    }

    /** A tap on a widget of the given type. */
    @JvmStatic
    fun trackEvent(event: AnalyticsEvent, widgetType: String?) = trackEvent(
        event.value, "widget_click", JSONObject().put("widget_type", widgetType.orEmpty()),
        EventStatus.SUCCESS, EventSource.BUSINESS_METRICS
    )

    @JvmStatic
    fun startTiming(event: AnalyticsEvent, name: String) {
        // Keys join the event value and name with no separator, e.g. HOME with "_response_time"
        // gives "home_response_time".
        synchronized(timings) { timings[event.value + name] = SystemClock.elapsedRealtime() }
    }

    /** Records the time since startTiming for the same event and name; nothing if never started. */
    @JvmStatic
    fun stopTiming(event: AnalyticsEvent, name: String) {
        // remove both reads and clears the start, so a second stop without a new start records
        // nothing.
        val start = synchronized(timings) { timings.remove(event.value + name) } ?: return
        trackEvent(
            event.value, name, JSONObject().put("duration_ms", SystemClock.elapsedRealtime() - start),
            EventStatus.SUCCESS, EventSource.BUSINESS_METRICS
        )
    }

    @JvmStatic
    fun logError(event: String, action: String, error: Throwable) = trackEvent(
        event, action, JSONObject().put("error", error.message.orEmpty()), EventStatus.ERROR, EventSource.ERROR_TRACKER
    )

    @JvmStatic
    fun logMessage(event: String, action: String, message: String?) = trackEvent(
        event, action, JSONObject().put("message", message.orEmpty()), EventStatus.ERROR, EventSource.ERROR_TRACKER
    )
}
