/*
 * Binds each entry to a plain ImageView of one fixed size, cropped to fill. Glide loads the image
 * from the entry's imageUrl, and the entry's name becomes the content description.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualaro.model.CategoryTarget

/**
 * One image per entry, width x height pixels (either may be MATCH_PARENT). onClick gets the
 * tapped entry's position.
 */
internal class ImageAdapter(
    private val items: List<CategoryTarget>,
    private val width: Int,
    private val height: Int,
    private val onClick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context)
        /**
         * Every view gets the size fixed when the adapter was built, so a different size needs a
         * new adapter.
         */
        image.layoutParams = RecyclerView.LayoutParams(width, height)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.image.contentDescription = item.name
        Glide.with(holder.image.context).load(item.imageUrl).into(holder.image)
        // The position is read at tap time through bindingAdapterPosition, so it stays correct if
        // entries shift after binding.
        if (onClick != null) holder.image.setOnClickListener { onClick.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
