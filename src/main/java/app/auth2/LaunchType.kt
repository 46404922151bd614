/*
 * Separates the two entry paths so startup code can branch on one value.
 */
package app.auth2

/** How the app was opened: by the user, or from a push notification. */
enum class LaunchType {
    NORMAL,
    PUSH
}
