/*
 * Checks that the stub stores FirehoseTracker records only when they are signed with the
 * configured secret. The credentials come from the layout's telemetry_token, which decrypts to
 * region, access key, secret key and stream joined by colons. Records and call counts are read
 * under locks on the server objects, since the stub fills them from its own thread.
 */
package engage

import analytics2.FirehoseTracker
import app.auth2.TokenCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.obj
import stubserver.objs
import stubserver.str
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class FirehoseTest {
    private fun records(event: String) = synchronized(Backend.server) { Backend.state.firehose.objs().filter { it.str("event") == event } }
    private fun calls() = synchronized(Backend.server.received) { Backend.server.received.count { it.path == "/firehose" } }
    private val settings get() = Backend.server.settings
    /**
     * Decrypting the token also configures FirehoseTracker, which is why the second test calls
     * this to restore the real credentials.
     */
    private fun telemetry() = TokenCipher().decryptToken(layout().getJSONObject("addon_config").getString("telemetry_token"), true)

    @Test
    fun telemetryTokenConfiguresSignedRecords() {
        Backend.server
        assertEquals(listOf("FIREHOSE_REGION", "FIREHOSE_ACCESS_KEY", "FIREHOSE_SECRET_KEY", "FIREHOSE_STREAM").joinToString(":") { settings.getProperty(it) }, telemetry())
        // The non-ASCII city checks that the text survives signing and transport unchanged.
        FirehoseTracker.track(FirehoseTracker.loginEvent, hashMapOf("user" to "asha@demo.test", "city" to "Zürich"))
        Backend.until { records(FirehoseTracker.loginEvent).any { it.obj("params").str("user") == "asha@demo.test" } }
        assertEquals("Zürich", records(FirehoseTracker.loginEvent).last().obj("params").str("city"))
    }

    @Test
    fun recordSignedWithAnotherSecretIsRefused() {
        Backend.server
        val before = calls()
        FirehoseTracker.configure(listOf(settings.getProperty("FIREHOSE_REGION"), settings.getProperty("FIREHOSE_ACCESS_KEY"),
            "another-secret", settings.getProperty("FIREHOSE_STREAM")).joinToString(":"))
        FirehoseTracker.track("Refused", hashMapOf())
        // Waiting for the call count proves the Refused record was actually sent before the real
        // credentials return.
        Backend.until { calls() == before + 1 }
        telemetry()
        FirehoseTracker.track("Accepted", hashMapOf())
        Backend.until { records("Accepted").isNotEmpty() }
        // The stub received the Refused record but stored nothing for it, since it was signed with
        // another secret.
        assertFalse(records("Refused").isNotEmpty())
    }
}
