/*
 * Builds the adapter delegate for ListItem entries of a campaign list. Items are matched by type,
 * CategoryBinding is inflated through ListBindingCreator with an inflater from ListParentInflater,
 * and each bind sets the title, margins, data and click callback of the list view. A tap is passed
 * to the caller's listener as the tapped CategoryTarget. A hidden widget collapses the row, and a
 * null widget leaves it unchanged.
 */
package app.adapter

import android.content.Context
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.auth2.setVisible
import jd.CampaignItem
import app.databinding.CategoryBinding
import app.items.ListItem
import app.util.DimensionUtils
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.CategoryTarget
import com.qualaro.robin.kotlin.MyApplicationKt

/**
 * Creates a delegate adapter definition for ListItem
 */
fun createListDelegate(context: Context, listener: (CategoryTarget) -> Unit): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding(
        ListBindingCreator,
        { item, items, position -> item is ListItem },
        block = fun AdapterDelegateViewBindingViewHolder<ListItem, CategoryBinding>.() {
            // Runs on every bind, including when a recycled holder gets another item, so every
            // value below is set again rather than kept from the holder's previous item.
            bind {
                val widget = item.widget
                // With no widget, this bind leaves the row's views as they were.
                if (widget != null) {
                    binding.apply {
                        if (widget.isShow) {
                            titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)

                            // New params on each bind, so margins from a previous item never carry
                            // over; full width and wrapped height remain when the config has no
                            // padding keys.
                            val layoutParams: LinearLayout.LayoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            // Any config or resource failure is logged and skipped, and the
                            // margins already set before it are still applied below.
                            try {
                                list.background = ContextCompat.getDrawable(context, `in`.innersense.R.color.white)
                                if (widget.addOnConfig.has("padding")) {
                                    val padding: Int = widget.addOnConfig.getInt("padding")
                                    layoutParams.setMargins(padding, padding, padding, padding)
                                }

                                // Runs after padding, so the start margin converted here by
                                // DimensionUtils.toPx takes the place of padding on that side; for
                                // example, padding 8 and left_padding 16 give 8 on top, end and
                                // bottom and toPx(16) at the start.
                                if (widget.addOnConfig.has("left_padding")) {
                                    layoutParams.marginStart =
                                        DimensionUtils.toPx(widget.addOnConfig.getInt("left_padding"))
                                }
                            } catch (e: Exception) {
                                MyApplicationKt.logException(e, false)
                                e.printStackTrace()
                            }
                            list.layoutParams = layoutParams

                            list.setData(item.items, widget)
                            // The position i indexes item.items, the same list handed to setData
                            // above; item is read when the tap happens, so it is whichever item is
                            // bound at that moment.
                            list.setOnItemClickListener { adapterView, view, i, l -> listener(item.items.get(i)) }

                            itemView.setVisible(true)
                        } else {
                            itemView.setVisible(false)
                        }
                    }
                }
            }
        },
        layoutInflater = ListParentInflater
    )
}
