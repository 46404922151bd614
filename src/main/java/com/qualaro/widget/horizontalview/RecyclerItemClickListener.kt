/*
 * Turns RecyclerView touches into row clicks: each event over a child goes to a GestureDetector
 * that reports true only when a touch ends as a tap. The tapped child and its adapter position
 * then go to the listener.
 */
package com.qualaro.widget.horizontalview

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a row of the recycler view: the row's view and its adapter position.
 * Touches are not consumed, so scrolling still works.
 */
class RecyclerItemClickListener(context: Context, private val listener: (View?, Int) -> Unit) :
    RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && detector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(child)
            // A row without a position, such as one being removed, gives no callback.
            if (position != RecyclerView.NO_POSITION) listener(child, position)
        }
        return false
    }
}
