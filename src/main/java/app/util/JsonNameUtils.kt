/*
 * Resolves text for the chosen language. translations holds keyed strings, and fetchTranslation
 * falls back to a default. parseName and String.localize read the per-language name fields of JSON
 * objects.
 */
package app.util

import org.json.JSONArray
import org.json.JSONObject
import preferences.KeyValueLogger

/**
 * Language and translations. A localized field sits beside the plain one as "<field>_<language>",
 * e.g. "name_ar" next to "name".
 */
object JsonNameUtils {
    /** key -> text in the selected language; filled from the store's translation data. */
    @JvmStatic
    var translations: JSONObject = JSONObject()

    /** The language the user picked, or the device's. */
    @JvmStatic
    fun getselectedLanguage(): String =
        KeyValueLogger.getValue("SELECTED LANGUAGE", LocaleHelper.getLanguageCode()).toString()

    /**
     * optString gives "" for a missing key, so missing and empty translations both fall back; a
     * null default becomes "".
     */
    @JvmStatic
    fun fetchTranslation(key: String, defaultText: String?): String =
        translations.optString(key).ifEmpty { defaultText.orEmpty() }

    /** The item's name in the selected language, else its plain name. */
    @JvmStatic
    fun parseName(item: JSONObject): String =
        item.optString("name_" + getselectedLanguage()).ifEmpty { item.optString("name") }
}

/** Replaces each item's plain name in the text with its name in the selected language. */
fun String.localize(items: JSONArray): String {
    var text = this
    for (i in 0 until items.length()) {
        val item = items.optJSONObject(i) ?: continue
        val name = item.optString("name")
        // Items apply in array order, and each replaces every case-sensitive occurrence of its
        // name; entries that aren't objects or have no name are skipped.
        if (name.isNotEmpty()) text = text.replace(name, JsonNameUtils.parseName(item))
    }
    return text
}
