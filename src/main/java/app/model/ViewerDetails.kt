/*
 * Viewer name, email and device details, all required non-null Strings.
 */
package app.model

data class ViewerDetails(
    val name: String,
    val email: String,
    val qualaro_version: String,
    val device_os: String,
    val device_model: String,
    val device_os_version: String
)
