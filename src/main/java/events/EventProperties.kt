/*
 * An insertion-ordered map of event properties.
 */
package events

/** Properties of one analytics event, added in a chain. */
class EventProperties : LinkedHashMap<String, Any?>() {
    /**
     * Returns itself for chaining; a repeated name overwrites its value.
     */
    fun add(name: String, value: Any?): EventProperties {
        put(name, value)
        return this
    }
}
