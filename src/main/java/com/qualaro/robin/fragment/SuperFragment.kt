/*
 * Gives every fragment a common base and one process-wide flag that all screens read and write.
 */
package com.qualaro.robin.fragment

import androidx.fragment.app.Fragment

/** Base of the app's fragments. */
open class SuperFragment : Fragment() {
    companion object {
        /** Shared by all screens: whether the web views' timers are paused. */
        var webViewsPaused = false
    }
}
