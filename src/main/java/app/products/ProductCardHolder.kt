/*
 * Builds a product card entirely in code and fills it on each bind: a horizontal, page-snapping
 * image strip backed by ProductImageAdapter, the name, the price and a button. Adapters create
 * holders through create(), which sets the card width and the image width, then call bind() with
 * their config values and two callbacks. The grid passes isSlider false and the slider passes
 * true.
 */
package app.products

import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ColorUtil
import app.util.DimensionUtils
import com.qualaro.model.OrderItem
import `in`.innersense.R
import productgrid.ProductImageAdapter

/**
 * A product card of the feed: its images (one page each), name, price and an add button. Without an
 * aspect ratio the images are requested as squares of imageWidth, the card's width in pixels.
 */
internal class ProductCardHolder(val card: LinearLayout, private val imageWidth: Int) : RecyclerView.ViewHolder(card) {
    /**
     * Child views are made once per holder and reused by every bind.
     */
    private val images = RecyclerView(card.context)
    private val name = TextView(card.context)
    private val price = TextView(card.context)
    private val action = AppCompatButton(card.context)

    init {
        card.orientation = LinearLayout.VERTICAL
        images.layoutManager = LinearLayoutManager(card.context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper settles the strip on one image at a time after a fling.
        PagerSnapHelper().attachToRecyclerView(images)
        card.addView(images, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        card.addView(name)
        card.addView(price)
        action.setText(R.string.add_to_cart)
        card.addView(action)
    }

    /**
     * bgColor (when valid) fills the card and picks a readable text colour. A tap on the images or
     * the card opens, the button acts.
     */
    fun bind(
        product: OrderItem,
        isSlider: Boolean,
        paging: Boolean,
        aspectRatio: Double,
        bgColor: String,
        onOpen: () -> Unit,
        onAction: () -> Unit
    ) {
        val context = card.context
        val placeholder = ContextCompat.getDrawable(context, DimensionUtils.getPlaceholderImage())
        // A new image adapter is set on every bind, so the previous product's images are dropped;
        // a tap on any image runs onOpen.
        images.adapter = ProductImageAdapter(
            product.imageUrl.orEmpty(), isSlider, placeholder, aspectRatio, imageWidth, imageWidth, paging, product
        ) { onOpen() }
        name.text = product.name
        price.text = product.sellingPrice.toString()
        // With an invalid bgColor, the background and text colours are left as they are.
        if (ColorUtil.isValidColor(bgColor)) {
            val color = Color.parseColor(bgColor)
            card.setBackgroundColor(color)
            val text = if (DimensionUtils.isLightColor(color)) Color.BLACK else Color.WHITE
            name.setTextColor(text)
            price.setTextColor(text)
        }
        // Listeners are reset on each bind, so a reused card calls the current product's
        // callbacks.
        card.setOnClickListener { onOpen() }
        action.setOnClickListener { onAction() }
    }

    companion object {
        /**
         * width becomes the card's layout width and may be MATCH_PARENT, which the grid passes
         * along with a separate pixel imageWidth; the slider passes pixels and lets imageWidth
         * default to them.
         */
        fun create(parent: ViewGroup, width: Int, imageWidth: Int = width): ProductCardHolder {
            val card = LinearLayout(parent.context)
            card.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
            return ProductCardHolder(card, imageWidth)
        }
    }
}
