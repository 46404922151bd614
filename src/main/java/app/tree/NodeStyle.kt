/*
 * Holds the look of a category tree row and builds it. Both tree holders pass their node's level
 * and a new label to row. row lays out an optional Glide-loaded image and the styled name in a
 * horizontal LinearLayout.
 */
package app.tree

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.auth2.ColorUtil
import com.bumptech.glide.Glide

/**
 * How a row of the category tree looks: sizes are sp and dp, -1 or empty for the default.
 */
open class NodeStyle(val name: String, val imageUrl: String) {
    var fontSize = -1
    var fontType: String? = ""
    var textColor: String? = ""
    var itemHeight = -1
    var leftPadding = 0

    /**
     * A row: the image when there is one, then the name; each tree level is indented by
     * leftPadding more.
     */
    internal fun row(context: Context, level: Int, label: TextView): LinearLayout {
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // itemHeight is in dp, so 48 at density 2 gives a 96 px minimum height; 0 or -1 keeps the
        // wrapped height.
        if (itemHeight > 0) row.minimumHeight = (itemHeight * density).toInt()
        // The indent grows with depth: leftPadding 16 at level 3 and density 2 gives 16 * 2 * 2 =
        // 64 px; level 1 and below get no indent.
        row.setPadding((leftPadding * (level - 1).coerceAtLeast(0) * density).toInt(), 0, 0, 0)
        if (imageUrl.isNotEmpty()) {
            val image = ImageView(context)
            val size = (32 * density).toInt()
            row.addView(image, LinearLayout.LayoutParams(size, size))
            Glide.with(context).load(imageUrl).into(image)
        }
        label.text = name
        if (fontSize > 0) label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
        if (!fontType.isNullOrEmpty()) {
            // Any font name that contains "bold", in any case, asks for the bold style of that
            // family.
            label.typeface = Typeface.create(fontType, if (fontType!!.contains("bold", true)) Typeface.BOLD else Typeface.NORMAL)
        }
        // textColor may be null, so the check gets an empty string; parseColor runs only after
        // ColorUtil.isValidColor accepts the text.
        if (ColorUtil.isValidColor(textColor.orEmpty())) label.setTextColor(Color.parseColor(textColor))
        // Width 0 with weight 1 lets the label take whatever width the image leaves.
        row.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        return row
    }
}
