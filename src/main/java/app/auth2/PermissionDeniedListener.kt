/*
 * A one-method callback with no arguments, so a listener learns only that the refusal happened.
 */
package app.auth2

interface PermissionDeniedListener {
    fun onPermissionDenied()
}
