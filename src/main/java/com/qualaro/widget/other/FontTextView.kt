/*
 * A text view set to AppConstants.TYPEFACE_DEFAULT when created; if that is null, the typeface
 * from XML or the theme stays.
 */
package com.qualaro.widget.other

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.qualaro.model.AppConstants

/** A text view in the app's default typeface. */
class FontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        AppConstants.TYPEFACE_DEFAULT?.let { typeface = it }
    }
}
