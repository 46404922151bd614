/*
 * Wraps one SharedPreferences file. setKeyValue writes by runtime type and getValue returns
 * whatever type was stored; log and putString are other names for setKeyValue.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.qualaro.robin.kotlin.MyApplicationKt

/** The app's key-value store over SharedPreferences; a value is read back with the type it was written with. */
class KeyValueLogger {
    companion object {
        private val prefs: SharedPreferences
            get() = MyApplicationKt.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        /** Writes by the value's type; null removes the key. */
        fun setKeyValue(key: String, value: Any?) {
            val editor = prefs.edit()
            // Types without a put method, such as Double, are stored as text, so 1.5 reads back as
            // "1.5".
            when (value) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            // apply updates memory at once and writes to disk in the background.
            editor.apply()
        }

        fun getValue(key: String, defaultValue: Any?): Any? = prefs.all[key] ?: defaultValue

        fun log(key: String, value: Any?) = setKeyValue(key, value)

        fun putString(key: String, value: String?) = setKeyValue(key, value)

        /**
         * Throws ClassCastException if the key holds a value that is not a string.
         */
        fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue
    }
}
