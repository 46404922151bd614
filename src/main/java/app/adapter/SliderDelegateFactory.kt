/*
 * Builds the adapter delegate for SliderItem entries. Items are matched by type, and
 * SliderWidgetBinding is inflated through SliderBindingCreator and SliderParentInflater. Each bind
 * sets the title, fades the slider in, hands it the items and config, and routes taps to Navigator
 * when an activity is present. A hidden widget collapses the row, and a null widget leaves it
 * unchanged.
 */
package app.adapter

import android.app.Activity
import app.util.Navigator
import app.auth2.setVisible
import jd.CampaignItem
import app.databinding.SliderWidgetBinding
import app.items.SliderItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Creates a delegate adapter definition for the Slider widget
 */
fun createSliderDelegate(activity: Activity?): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding(
        SliderBindingCreator,
        { item, items, position -> item is SliderItem },
        block = fun AdapterDelegateViewBindingViewHolder<SliderItem, SliderWidgetBinding>.() {
            bind {
                val widget = item.widget
                if (widget != null) {
                    if (widget.isShow) {
                        binding.apply {
                            titleWidget.bind(
                                widget.title,
                                widget.addOnConfig,
                                widget.isShowTitle
                            )
                            // Starting from fully transparent on each bind makes the slider fade
                            // in over 500 ms every time the row is bound, including after
                            // recycling.
                            slider.setAlpha(0f)
                            slider.animate().alpha(1f).setDuration(500)
                            slider.bindItems(item.items, widget.addOnConfig)
                            // With a null activity, taps do nothing; the activity is passed both
                            // as the context and as the activity argument, with the label Slider.
                            slider.setOnItemClickedListener {
                                if (activity != null) Navigator.handleWidgetClick(
                                    it,
                                    activity,
                                    widget,
                                    activity,
                                    "Slider",
                                    true
                                )
                            }
                            // Show the view
                            itemView.setVisible(true)
                        }
                    } else {
                        // Hide the view
                        itemView.setVisible(false)
                    }
                }
            }
        },
        layoutInflater = SliderParentInflater
    )
}
