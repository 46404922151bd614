/*
 * Holds the string keys used to look up the translated photo picker labels.
 */
package vc

/** Keys of translated texts, looked up with fetchTranslation. */
object TranslationKeys {
    const val takePhoto = "take_photo"
    const val chooseFromGallery = "choose_from_gallery"
    const val addPhoto = "add_photo"
}
