/*
 * Defines the string values that label analytics events: the screen or flow, the action, the
 * suffix of timed actions, and the status and reporting source.
 */
package analytics

/** The screen or flow an analytics event belongs to. */
enum class AnalyticsEvent(val value: String) {
    ADDRESS("address"),
    HOME("home"),
    LOGIN("login"),
    REGISTER("register"),
    RESET_PASSWORD("reset_password"),
    SPLASH("splash")
}

/** What the user or app did within an event. */
enum class AnalyticsAction(val value: String) {
    ADDRESS_DELETE("address_delete"),
    LOGIN("login"),
    REFRESH("refresh"),
    REGISTER("register"),
    REGISTER_PHONE_CODE("register_phone_code"),
    RESET_PASSWORD("reset_password")
}

/** Suffix of a timed action's name. */
enum class TimingEvent(val value: String) {
    RESPONSE_TIME("_response_time")
}

/**
 * logMessage also uses ERROR, so this status marks plain messages as well as thrown errors.
 */
enum class EventStatus {
    SUCCESS,
    ERROR
}

/** Who reported an event. */
enum class EventSource {
    BUSINESS_METRICS,
    ERROR_TRACKER,
    SHOPIFY_SDK
}
