/*
 * Holds the translation key of the checkout button title.
 */
package vc

/** Keys of translated screen titles, looked up with fetchTranslation. */
object ScreenNames {
    const val checkoutButtonTitle = "checkout_button_title"
}
