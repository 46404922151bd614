/*
 * Shows a widget title as text and starts hidden. The JSON bind sets the text, visibility and
 * style, and the HomeWidget bind passes the widget's own title and show flag, combined with its
 * item count.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.auth2.ColorUtil
import app.util.JsonNameUtils
import com.qualaro.model.HomeWidget
import org.json.JSONObject

/**
 * A widget's heading: the title's "name", shown only when the widget asks for it.
 */
class TitleWidget(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    // Hidden until a bind shows a title.
    init {
        visibility = GONE
    }

    /**
     * "text_color", "text_bg_color" and "font_size" (sp) of the title style it. Hidden when not
     * shown or when the name is empty.
     */
    fun bind(title: JSONObject, addOnConfig: JSONObject?, isShowTitle: Boolean) {
        val name = JsonNameUtils.parseName(title)
        text = name
        visibility = if (isShowTitle && name.isNotEmpty()) VISIBLE else GONE
        val textColor = title.optString("text_color")
        // Each style is applied only when it is valid or present. Otherwise the previous colour or
        // size stays, which matters when the view is bound again.
        if (ColorUtil.isValidColor(textColor)) setTextColor(Color.parseColor(textColor))
        val bgColor = title.optString("text_bg_color")
        if (ColorUtil.isValidColor(bgColor)) setBackgroundColor(Color.parseColor(bgColor))
        if (title.has("font_size")) setTextSize(TypedValue.COMPLEX_UNIT_SP, title.optDouble("font_size").toFloat())
    }

    /**
     * Header of a product widget: its title, hidden when the widget has no products.
     */
    fun bind(widget: HomeWidget, itemCount: Int) {
        // An itemCount of 0 hides the title even when isShowTitle is true.
        bind(widget.title, widget.addOnConfig, widget.isShowTitle && itemCount > 0)
    }
}
