/*
 * Immutable holder of a user's name and email, both non-null.
 */
package app.model

data class UserDetBlynk(
    val userName: String, val userEmail: String
)
