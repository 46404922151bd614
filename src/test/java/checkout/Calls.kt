/*
 * Helpers for the checkout and live tests: the stub server's base URL, awaiting a call whose
 * callbacks both deliver, and switching the device offline.
 */
package checkout

import android.net.ConnectivityManager
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.app

/**
 * The trailing slash is trimmed so "$base/path" has a single slash.
 */
internal val base get() = Backend.server.url().trimEnd('/')

/** Runs a call whose two callbacks both deliver, and expects a T (a reply, or the Throwable a failure gives). */
internal inline fun <reified T> reply(noinline start: ((Any) -> Unit) -> Unit): T =
    Backend.await<Any>(start = start).let { it as? T ?: throw AssertionError("expected ${T::class.java.simpleName}, got $it", it as? Throwable) }

/**
 * With no active network info, the app treats the device as offline.
 */
internal fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
