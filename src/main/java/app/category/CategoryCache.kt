/*
 * Keeps the category tree as raw JSON in a static field. On refresh, it converts that JSON
 * recursively into CategoryNode lists stored in AppSettings. The field must be set before refresh,
 * which only reads it. An untouched cache yields an empty list.
 */
package app.category

import com.qualaro.model.AppSettings
import app.util.JsonNameUtils
import com.qualaro.model.CategoryNode
import org.json.JSONArray

/**
 * The store's category tree as the last store layout gave it.
 */
object CategoryCache {
    @JvmStatic
    var json: JSONArray = JSONArray()

    /** Puts the cached tree into AppSettings, where the category widgets read it. */
    @JvmStatic
    fun refresh() {
        AppSettings.setCategories(nodes(json))
    }

    /** Nodes of {name, type, value, image_url, children: [...]} entries, children nested likewise. */
    @JvmStatic
    fun nodes(array: JSONArray): ArrayList<CategoryNode> {
        val nodes = ArrayList<CategoryNode>()
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped, and missing fields become empty strings
            // through optString.
            val entry = array.optJSONObject(i) ?: continue
            nodes.add(
                CategoryNode(
                    JsonNameUtils.parseName(entry),
                    entry.optString("type"),
                    entry.optString("value"),
                    entry.optString("image_url"),
                    nodes(entry.optJSONArray("children") ?: JSONArray())
                )
            )
        }
        return nodes
    }
}
