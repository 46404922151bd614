/*
 * Feeds a grid of product cards from a filtered view of the items: shown() reapplies the search
 * text and the config limit on every call, so getItemCount and onBindViewHolder always see the
 * same list. applyWidget supplies the config and card colour. Taps go to the position listener or
 * to the product listener along with this adapter.
 */
package app.products

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem

/**
 * The product grid's cards. Only products whose name holds searchText are shown; without showAll
 * at most the config's "limit" (all when missing). Positions reported index the shown
 * list, which is the items list itself while searchText is empty.
 */
class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Read by shown() on each call; a change appears after the next notify or setItems.
     */
    var searchText: String = ""
    var showAll: Boolean = false
    private var items: List<OrderItem> = emptyList()
    private var widget: HomeWidget? = null
    private var bgColor = ""
    private var itemListener: ((OrderItem, ProductAdapter) -> Unit)? = null
    private var clickListener: OnItemClickListener? = null

    fun applyWidget(widget: HomeWidget, context: Context, bgColor: String) {
        this.widget = widget
        this.bgColor = bgColor
    }

    fun setItemListener(listener: (OrderItem, ProductAdapter) -> Unit) {
        itemListener = listener
    }

    fun setItems(items: List<OrderItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    private fun shown(): List<OrderItem> {
        val found = items.filter { it.name.orEmpty().contains(searchText, ignoreCase = true) }
        // Example: a limit of 4 with 10 matches shows 4, or all 10 with showAll; a missing, zero
        // or negative limit never trims.
        val count = widget?.addOnConfig?.optInt("limit", 0) ?: 0
        return if (!showAll && count > 0) found.take(count) else found
    }

    /**
     * parent must be a RecyclerView with a GridLayoutManager; images get the screen width divided
     * by the span count, e.g. 1080 px over 2 spans gives 540.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProductCardHolder.create(
            parent, RecyclerView.LayoutParams.MATCH_PARENT,
            parent.resources.displayMetrics.widthPixels / ((parent as RecyclerView).layoutManager as GridLayoutManager).spanCount
        )

    /**
     * The open callback reads the position when tapped, so it follows later moves; the product
     * listener gets the product bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = shown()[position]
        val config = widget?.addOnConfig
        (holder as ProductCardHolder).bind(
            product, false, false, config?.optDouble("aspectRatio", 0.0) ?: 0.0, bgColor,
            { clickListener?.onItemClick(holder.bindingAdapterPosition) },
            { itemListener?.invoke(product, this) }
        )
    }

    override fun getItemCount(): Int = shown().size
}
