/*
 * A flag counts as on only when the stored value equals true, and values are read as text through
 * toString.
 */
package app.config

import preferences.KeyValueLogger

/** Named switches and values kept in the app's key-value store. */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(name: String): Boolean = KeyValueLogger.getValue(name, false) == true

    @JvmStatic
    fun fetchValue(name: String): String = KeyValueLogger.getValue(name, "").toString()
}
