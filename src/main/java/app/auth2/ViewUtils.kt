/*
 * Offers visibility and background helpers as a View extension and as static methods for Java
 * callers. The static setVisible delegates to the extension.
 */
package app.auth2

import android.view.View

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

object ViewUtils {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun applyBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)
}
