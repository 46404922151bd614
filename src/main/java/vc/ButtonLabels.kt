/*
 * Holds translation key constants for button titles.
 */
package vc

/** Keys of translated button titles, looked up with fetchTranslation. */
object ButtonLabels {
    const val cancelButtonTitle = "cancel_button_title"
}
