/*
 * Checks colour text by trying Color.parseColor and catching its IllegalArgumentException, so
 * callers can parse afterwards without their own try block.
 */
package app.auth2

import android.graphics.Color

object ColorUtil {
    /** True when Color.parseColor accepts the text. */
    @JvmStatic
    fun isValidColor(color: String?): Boolean {
        if (color.isNullOrEmpty()) return false
        return try {
            Color.parseColor(color)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
