/*
 * Shows a URL's picture through Glide and can tie its height to its width: loadUrl stores the
 * ratio and requests a new layout, and onMeasure applies it after the normal measure.
 */
package com.qualaro.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * An image view that loads its picture from a URL, optionally keeping an aspect ratio.
 */
class QualaroImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var ratio = 0f

    fun loadUrl(url: String, options: RequestOptions) {
        loadUrl(url, options, false, 0f)
    }

    /**
     * With keepRatio the view's height follows its width at ratio (width / height).
     */
    fun loadUrl(url: String, options: RequestOptions, keepRatio: Boolean, ratio: Float) {
        this.ratio = if (keepRatio && ratio > 0f) ratio else 0f
        requestLayout()
        Glide.with(context).load(url).apply(options).into(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is the width divided by ratio, cut to a whole number: width 300 at ratio 1.5
        // gives 200, while a ratio of 0 keeps the measured height.
        if (ratio > 0f) setMeasuredDimension(measuredWidth, (measuredWidth / ratio).toInt())
    }
}
