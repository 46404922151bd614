/*
 * Holds one StubServer, started on first use, and keeps the app's URL settings pointing at it. It
 * also turns asynchronous callbacks into plain return values by idling Robolectric's main looper.
 * Every helper reads server first, so the settings are refreshed before any request.
 */
package testing

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.Routes
import stubserver.StubServer

/** The stand-in server, started once on a free loopback port, with the settings pointed at it. */
object Backend {
    /**
     * Every setting value containing this host and port is rewritten to the running server's host.
     */
    private const val SEED_HOST = "127.0.0.1:8089"

    /**
     * start(0) lets the system choose a free port, which url() then reports.
     */
    private val instance: StubServer by lazy { StubServer().also { it.start(0) } }

    /** The server of this sandbox; each use points the settings at it again (another sandbox may have moved them). */
    val server: StubServer
        get() {
            val host = instance.url().removePrefix("http://").removeSuffix("/")
            for (name in instance.settings.stringPropertyNames()) {
                val value = instance.settings.getProperty(name)
                if (value.contains(SEED_HOST)) System.setProperty(name, value.replace(SEED_HOST, host))
            }
            return instance
        }

    val state get() = Routes.state(server)

    /** Runs [start], which hands its result to the callback it gets, and returns that result once delivered on the main looper. */
    @Suppress("UNCHECKED_CAST")
    fun <T> await(timeoutMs: Long = 15000, start: ((T) -> Unit) -> Unit): T {
        server
        // A private sentinel, so a callback that delivers null still counts as a result.
        val none = Any()
        var result: Any? = none
        start { result = it }
        val end = System.currentTimeMillis() + timeoutMs
        while (result === none) {
            // Runs the main-looper work due in the next 10 ms, which is where callbacks arrive.
            // The short sleep lets background network threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (System.currentTimeMillis() > end) fail("no result within $timeoutMs ms")
            Thread.sleep(5)
        }
        return result as T
    }

    /** Idles the main looper until [done] holds. */
    fun until(timeoutMs: Long = 15000, done: () -> Boolean) {
        server
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
            Thread.sleep(5)
        }
    }
}
