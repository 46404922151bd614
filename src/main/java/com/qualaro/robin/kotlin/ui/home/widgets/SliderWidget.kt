/*
 * Shows full-width slides in a horizontal RecyclerView that snaps one page at a time. bindItems
 * keeps the entries so that ImageAdapter's tap position can be turned back into the entry itself.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.model.CategoryTarget
import org.json.JSONObject

/**
 * Image slider: one slide per page at full width. A tap reports the slide's entry.
 */
class SliderWidget(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var listener: ((CategoryTarget) -> Unit)? = null
    private var items: List<CategoryTarget> = emptyList()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        isNestedScrollingEnabled = false
        PagerSnapHelper().attachToRecyclerView(this)
    }

    /**
     * The config's "aspectRatio" (width / height, 1 when missing) gives the slides' height.
     */
    fun bindItems(items: List<CategoryTarget>, addOnConfig: JSONObject) {
        this.items = items
        val width = resources.displayMetrics.widthPixels
        // A zero or negative ratio also falls back to 1.
        val ratio = addOnConfig.optDouble("aspectRatio", 1.0).takeIf { it > 0 } ?: 1.0
        // For example, a 1080-pixel screen and ratio 1.5 give slides 720 pixels tall. The indices
        // check drops a tap whose position is no longer valid, such as -1 from
        // bindingAdapterPosition.
        adapter = ImageAdapter(items, width, (width / ratio).toInt()) { position ->
            if (position in this.items.indices) listener?.invoke(this.items[position])
        }
    }

    fun setOnItemClickedListener(listener: (CategoryTarget) -> Unit) {
        this.listener = listener
    }
}
