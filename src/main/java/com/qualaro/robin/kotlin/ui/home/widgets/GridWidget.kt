/*
 * Lays out image cells with a GridLayoutManager. setItems fixes the column count, cell height and
 * spacing, and ImageAdapter's tap position is forwarded to whichever listener is set when the tap
 * happens.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.model.CategoryTarget
import org.json.JSONObject

/**
 * Category grid: one image cell per entry, "columns" cells a row (3 when missing). A tap reports
 * the cell's position.
 */
class GridWidget(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var listener: ((Int) -> Unit)? = null
    private var spacing = 0

    init {
        isNestedScrollingEnabled = false
        // Half the spacing on each side of a cell gives the full spacing between cells.
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // spacing is read at each layout, so the value stored by setItems applies. An odd
                // spacing loses a pixel: 5 gives 2 on each side.
                outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
            }
        })
    }

    /**
     * Each entry must be a CategoryTarget. The config's "aspectRatio" (width /
     * height, 1 when missing) shapes the cells.
     */
    fun setItems(items: ArrayList<Any>, addOnConfig: JSONObject, spacing: Int) {
        this.spacing = spacing
        // Clamped to at least 1, because GridLayoutManager rejects fewer spans and the height
        // below divides by this value.
        val columns = addOnConfig.optInt("columns", 3).coerceAtLeast(1)
        val ratio = addOnConfig.optDouble("aspectRatio", 1.0).takeIf { it > 0 } ?: 1.0
        // Starts from the screen width and subtracts spacing for the two half gaps. For example,
        // 1080 pixels, 3 columns, spacing 12 and ratio 1.5 give (360 - 12) / 1.5 = 232.
        val cellHeight = (resources.displayMetrics.widthPixels / columns - spacing) / ratio
        layoutManager = GridLayoutManager(context, columns)
        adapter = ImageAdapter(
            items.map { it as CategoryTarget },
            LayoutParams.MATCH_PARENT,
            cellHeight.toInt()
        ) { position -> listener?.invoke(position) }
    }

    fun setOnItemClickedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
