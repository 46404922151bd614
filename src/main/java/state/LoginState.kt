/*
 * Three outcomes of sign-in: signed in, signed out, or failed.
 */
package state

/** Where sign-in stands on the splash screen. */
enum class LoginState {
    LOGGED_IN,
    LOGGED_OUT,
    FAILED
}
