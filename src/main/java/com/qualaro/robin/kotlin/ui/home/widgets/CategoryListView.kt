/*
 * Lists category names using the platform's single-line text row, coloured from the widget config.
 * onMeasure lets the list grow to the full height of its rows.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.auth2.ColorUtil
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget

/**
 * Category menu: one row per entry, showing its name. Inside the scrolling feed it takes the
 * height of all its rows.
 */
class CategoryListView(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {

    /**
     * The widget config's "textColor" colours the rows.
     */
    fun setData(items: List<CategoryTarget>, widget: HomeWidget) {
        val textColor = widget.addOnConfig.optString("textColor")
        adapter = object : ArrayAdapter<CategoryTarget>(context, android.R.layout.simple_list_item_1, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent) as TextView
                row.text = items[position].name
                // textColor is the same for every row of an adapter, so an invalid or missing
                // value leaves all rows at the default text colour.
                if (ColorUtil.isValidColor(textColor)) row.setTextColor(Color.parseColor(textColor))
                return row
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec keeps its mode in the top two bits, so Int.MAX_VALUE shr 2 is the largest
        // size that fits. With AT_MOST, ListView measures every row and takes their total height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
