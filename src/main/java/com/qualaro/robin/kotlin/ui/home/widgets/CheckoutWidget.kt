/*
 * Wraps one full-width button. On each tap it builds a fresh CategoryTarget from the widget config
 * and hands it to Navigator.handleWidgetClick.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.util.Navigator
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import `in`.innersense.R

/**
 * Checkout button of the feed. Its label is the widget title's "name", else the checkout title; a
 * tap opens the target named by the config's "type" and "value".
 */
class CheckoutWidget(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val button = AppCompatButton(context)

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setup(activity: Activity, context: Context, widget: HomeWidget, isPrimary: Boolean) {
        // ifEmpty covers a missing name, because optString returns an empty string in that case.
        button.text = widget.title.optString("name").ifEmpty { context.getString(R.string.checkout_button_title) }
        button.setOnClickListener {
            val target = CategoryTarget()
            // The name is read from the button at tap time, so it always matches the label shown.
            target.name = button.text.toString()
            // type falls back to url, and a missing value becomes an empty string.
            target.type = widget.addOnConfig.optString("type", "url")
            target.value = widget.addOnConfig.optString("value")
            Navigator.handleWidgetClick(target, context, widget, activity, "Checkout", true)
        }
    }
}
