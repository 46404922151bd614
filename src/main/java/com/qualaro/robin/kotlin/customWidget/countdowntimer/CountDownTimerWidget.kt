/*
 * Shows one banner image with a countdown label pinned over its bottom edge. setItems loads the
 * first item, stores its end time as epoch milliseconds and starts an Android CountDownTimer that
 * rewrites the label every second. The label is the joined overlay strings followed by hh:mm:ss.
 * The end time is stored rather than the time left, so re-attaching restarts the count from the
 * wall clock.
 */
package com.qualaro.robin.kotlin.customWidget.countdowntimer

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qualaro.model.CategoryTarget
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A banner with a countdown to its end time, shown over the image after the overlay strings.
 * A tap reports the banner.
 */
class CountDownTimerWidget(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnItemClickedListener {
        fun onItemClicked(dynamicObject: CategoryTarget)
    }

    private val image = ImageView(context)
    private val timerText = TextView(context)
    private var timer: CountDownTimer? = null
    private var listener: OnItemClickedListener? = null
    private var prefix = ""
    private var endAt = 0L

    init {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        timerText.gravity = Gravity.CENTER
        addView(timerText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * Shows the first banner. Its aspect ratio (width / height) sizes the image; its end time is
     * ISO 8601 ("2026-12-31T23:59:59Z"), and a missing or past one shows 00:00:00.
     */
    fun setItems(context: Context, items: List<CategoryTarget>) {
        val item = items.firstOrNull() ?: return
        if (item.aspectRatio > 0) {
            // With a screen 1080 px wide and an aspect ratio of 2.0, the image is 540 px tall.
            image.layoutParams.height = (resources.displayMetrics.widthPixels / item.aspectRatio).toInt()
        }
        Glide.with(context).load(item.imageUrl).into(image)
        val overlay = item.overlayString
        // Overlay entries "Ends" and "in" give the prefix "Ends in".
        prefix = if (overlay == null) "" else (0 until overlay.length()).joinToString(" ") { overlay.optString(it) }
        endAt = endMillis(item.endTime)
        startTimer()
        setOnClickListener { listener?.onItemClicked(item) }
    }

    private fun startTimer() {
        val left = endAt - System.currentTimeMillis()
        // Any running timer is cancelled first, so a second setItems call or a re-attach never
        // leaves two timers writing the label.
        timer?.cancel()
        timerText.text = label(left)
        // A negative time left becomes zero, so a past end time finishes at once and shows
        // 00:00:00.
        timer = object : CountDownTimer(left.coerceAtLeast(0), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerText.text = label(millisUntilFinished)
            }

            override fun onFinish() {
                timerText.text = label(0)
            }
        }.start()
    }

    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        this.listener = listener
    }

    // The timer stops while the banner is off screen and picks up again when it returns.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // endAt stays 0 before setItems runs, or when the end time failed to parse; in that case
        // no timer starts on attach.
        if (endAt > 0) startTimer()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun endMillis(endTime: String?): Long = try {
        // The pattern requires a zone offset or Z. A value without one throws, and the catch turns
        // that into 0.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(endTime.orEmpty())?.time ?: 0
    } catch (e: Exception) {
        0
    }

    private fun label(millis: Long): String {
        val seconds = millis.coerceAtLeast(0) / 1000
        // Hours are not capped at 24: 90,061,000 ms is 90,061 s, which shows as 25:01:01.
        val time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        return if (prefix.isEmpty()) time else "$prefix $time"
    }
}
