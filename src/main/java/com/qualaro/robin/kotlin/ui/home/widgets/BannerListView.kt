/*
 * Shows banners in a horizontal RecyclerView that settles on one banner at a time. setData gives
 * every banner the same size and passes the entries to ImageAdapter.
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
 * Banner carousel: one banner per page, swiped sideways. Taps are read by the caller's
 * item touch listener.
 */
class BannerListView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Turned off so that drags are not passed to an enclosing nested-scrolling parent.
        isNestedScrollingEnabled = false
        PagerSnapHelper().attachToRecyclerView(this)
    }

    /**
     * Each banner is displayWidth wide; the config's "aspectRatio" (width / height, 2 when
     * missing) gives its height.
     */
    fun setData(items: List<CategoryTarget>, addOnConfig: JSONObject, displayWidth: Int) {
        // A zero or negative ratio also falls back to 2. For example, displayWidth 1080 with ratio
        // 2.0 gives banners 540 pixels tall.
        val ratio = addOnConfig.optDouble("aspectRatio", 2.0).takeIf { it > 0 } ?: 2.0
        adapter = ImageAdapter(items, displayWidth, (displayWidth / ratio).toInt())
    }
}
