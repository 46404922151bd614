/*
 * Custom ConstraintLayout that inflates a progress indicator and a loading text and tints both
 * from app-wide color constants. setLoading only shows or hides the indicator. applyStyle picks
 * the color and also sets the visibility of both the indicator and the text, so calling applyStyle
 * after setLoading overrides the indicator state.
 */
package com.qualaro.robin.kotlin.customWidget.progressloader

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ProgressLoaderBinding
import com.qualaro.model.AppConstants
import app.auth2.ColorUtil
import `in`.innersense.R
import app.util.DimensionUtils

class WidgetProgressLoader(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var binding: ProgressLoaderBinding
    private var rotateAnimation: Animation?

    init {
        binding = ProgressLoaderBinding.inflate(LayoutInflater.from(context), this, true)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.icon_rotate)
    }


    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.show()
        } else {
            binding.progressIndicator.hide()
        }
    }

    fun applyStyle(isWithTextLoader: Boolean) {

        // When PRIMARY_COLOR is a valid color string that isLightColor does not judge light, both
        // indicator and text take BUY_BUTTON_COLOR instead. For example, a dark primary such as
        // "#101010" switches to the buy color.
        if (ColorUtil.isValidColor(AppConstants.PRIMARY_COLOR) && !DimensionUtils.isLightColor(
                Color.parseColor(AppConstants.PRIMARY_COLOR)
            )
        ) {
            val color: Int = Color.parseColor(AppConstants.BUY_BUTTON_COLOR)
            binding.progressIndicator.setIndicatorColor(color)
            binding.loadingText.setTextColor(color)
        } else {
            val color: Int = Color.parseColor(AppConstants.PRIMARY_COLOR)
            binding.progressIndicator.setIndicatorColor(color)
            binding.loadingText.setTextColor(color)
        }

        // With text, the label is shown and the indicator started; without it, both the label and
        // the indicator are hidden.
        if (isWithTextLoader) {
            binding.loadingText.visibility = View.VISIBLE
            binding.progressIndicator.show()
        } else {
            binding.loadingText.visibility = View.GONE
            binding.progressIndicator.hide()
        }
    }
}
