package app.context

import android.content.Context
import com.qualaro.robin.kotlin.MyApplicationKt

object ContextProvider {
    /** The resumed activity or the app; null before the app has started. */
    fun getCurrentContext(): Context? = runCatching { MyApplicationKt.currentActivity() }.getOrNull()
}
