/*
 * Serialises the current user with Gson and stores the text through KeyValueLogger.
 */
package repository

import com.google.gson.Gson
import com.qualaro.model.User
import preferences.KeyValueLogger

/** Keeps the signed-in user on the device. */
object UserRepository {

    /** Saves the current user as JSON under "CURRENT USER"; a failure to save goes to onError. */
    fun persist(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The write is applied in the background, so onSuccess means the value was queued, not
        // that it is on disk.
        runCatching { KeyValueLogger.setKeyValue("CURRENT USER", Gson().toJson(User.getCurrentUser())) }
            .onSuccess { onSuccess() }
            .onFailure(onError)
    }
}
