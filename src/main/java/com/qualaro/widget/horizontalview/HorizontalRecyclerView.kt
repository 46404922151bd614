/*
 * Shows entries as cards in a horizontal RecyclerView. setItems builds a CardAdapter with a pixel
 * width and a text colour, and each card is a vertical LinearLayout with a square image above a
 * centred name. The inner adapter reads the outer listener at tap time, so a listener set before
 * or after setItems is used.
 */
package com.qualaro.widget.horizontalview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem

/**
 * A sideways list of cards, each an entry's image with its name below.
 */
class HorizontalRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface OnItemClickedListener {
        fun onItemSelected(position: Int)
        fun onItemChanged(position: Int)
        fun onProductChecked(product: OrderItem, checked: Boolean)
        fun onProductClicked(product: OrderItem)
        fun onItemClicked(position: Int)
    }

    private var listener: OnItemClickedListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        isNestedScrollingEnabled = false
    }

    /**
     * The config's "item_width" (dp, 120 when missing) sizes the square images. On a dark
     * background the names are white. A tap reports the card's position.
     */
    fun setItems(context: Context, widget: HomeWidget, items: List<CategoryTarget>, isDark: Boolean, activity: Activity?) {
        // item_width is in dp and is scaled by screen density. For example, 120 dp at density 3.0
        // gives 360-pixel cards and images.
        val width = (widget.addOnConfig.optInt("item_width", 120) * resources.displayMetrics.density).toInt()
        adapter = CardAdapter(items, width, if (isDark) Color.WHITE else Color.BLACK)
    }

    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        this.listener = listener
    }

    private class CardHolder(val card: LinearLayout, val image: ImageView, val name: TextView) : ViewHolder(card)

    /**
     * Declared inner so that its click handlers can reach the view's listener field.
     */
    private inner class CardAdapter(
        private val items: List<CategoryTarget>,
        private val width: Int,
        private val textColor: Int
    ) : Adapter<CardHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            val card = LinearLayout(parent.context)
            card.orientation = LinearLayout.VERTICAL
            // The card is as wide as its image, and its height wraps the image plus the name.
            card.layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Both sides equal width, so the image is square and CENTER_CROP trims the picture to
            // fit it.
            card.addView(image, LinearLayout.LayoutParams(width, width))
            val name = TextView(parent.context)
            name.gravity = Gravity.CENTER
            card.addView(name, LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT))
            return CardHolder(card, image, name)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val item = items[position]
            holder.name.text = item.name
            // Set on every bind, so a recycled card always takes this adapter's colour.
            holder.name.setTextColor(textColor)
            Glide.with(holder.image.context).load(item.imageUrl).into(holder.image)
            // bindingAdapterPosition is read at tap time, so the reported position follows moves
            // made after binding. With no listener set, a tap does nothing.
            holder.card.setOnClickListener { listener?.onItemClicked(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = items.size
    }
}
