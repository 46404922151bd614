/*
 * Writes the signed-in user's email and id under two fixed keys in the key-value store, passing
 * null values on as they are.
 */
package analytics

import preferences.KeyValueLogger

data class SessionData(val email: String?, val userId: String?)

/** Keeps the signed-in session in the key-value store. */
object SessionManager {
    @JvmStatic
    fun saveSession(session: SessionData) {
        KeyValueLogger.setKeyValue("SESSION EMAIL", session.email)
        KeyValueLogger.setKeyValue("SESSION USER ID", session.userId)
    }
}
