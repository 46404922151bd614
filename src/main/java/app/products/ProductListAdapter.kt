/*
 * Feeds a horizontal slider of product cards and can advance it on a timer. bindWidget reads the
 * config, sets collectionId and restarts a self-reposting runnable on a main-thread Handler, while
 * attach and detach give that runnable the RecyclerView to scroll. autoScroll is checked only in
 * bindWidget, so it must be set before that call, and detaching stops the timer until the next
 * bindWidget.
 */
package app.products

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem

/**
 * The product slider's cards, 40% of the screen wide, full width when the config pages. With
 * autoScroll and a config "auto_scroll_interval" (seconds) the slider moves on by itself.
 */
class ProductListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickListener {
        fun onItemClick(position: Int)
    }

    var collectionId: String = ""
    var autoScroll: Boolean = false
    var itemListener: ((OrderItem, ProductListAdapter) -> Unit)? = null
    var products: List<OrderItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var widget: HomeWidget? = null
    private var bgColor = ""
    private var clickListener: ClickListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var recyclerView: RecyclerView? = null

    fun bindWidget(widget: HomeWidget, context: Context, bgColor: String) {
        this.widget = widget
        this.bgColor = bgColor
        collectionId = widget.addOnConfig?.optString("collection_id") ?: ""
        // Clearing pending callbacks first keeps repeated binds from running several timers at
        // once.
        handler.removeCallbacksAndMessages(null)
        // Seconds become milliseconds: an interval of 3 posts every 3000 ms, and a missing or zero
        // value disables scrolling.
        val interval = (widget.addOnConfig?.optLong("auto_scroll_interval", 0) ?: 0) * 1000
        if (autoScroll && interval > 0) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Without an attached list or a linear layout manager, the runnable returns
                    // without reposting, so the timer stops.
                    val list = recyclerView ?: return
                    val first = (list.layoutManager as? LinearLayoutManager)
                        ?.findFirstVisibleItemPosition() ?: return
                    // Advances one card and wraps around: with 5 cards and the first visible at 4,
                    // it scrolls to 0.
                    if (itemCount > 0) list.smoothScrollToPosition((first + 1) % itemCount)
                    handler.postDelayed(this, interval)
                }
            }, interval)
        }
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The widget is read when holders are created, so holders made before bindWidget keep the
        // 40% width.
        val paging = widget?.addOnConfig?.optBoolean("paging", false) == true
        val screen = parent.resources.displayMetrics.widthPixels
        // On a 1080 px screen, cards are 1080 px wide when paging and 432 px otherwise.
        return ProductCardHolder.create(parent, if (paging) screen else (screen * 0.4).toInt())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        val config = widget?.addOnConfig
        (holder as ProductCardHolder).bind(
            product, true, config?.optBoolean("paging", false) == true,
            config?.optDouble("aspectRatio", 0.0) ?: 0.0, bgColor,
            { clickListener?.onItemClick(holder.bindingAdapterPosition) },
            { itemListener?.invoke(product, this) }
        )
    }

    override fun getItemCount(): Int = products.size
}
