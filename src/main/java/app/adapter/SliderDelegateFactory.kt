package app.adapter

import android.app.Activity
import app.auth2.ErrorUtils
import app.auth2.setVisible
import app.base.CampaignItem
import app.databinding.SliderWidgetBinding
import app.items.SliderItem

/**
 * Creates a delegate adapter definition for the Slider widget
 */
fun createSliderDelegate(activity: Activity?): q5.b_2<List<CampaignItem>> {
    // Matches SliderItem only. There is no once-only flag, so every bind rebinds items and repeats
    // the fade-in.
    return r5.b_2(
        SliderBindingCreator,
        { item, items, position -> item is SliderItem },
        fun r5.a_2<SliderItem, SliderWidgetBinding>.() {
            a {
                val widget = d().widget
                if (widget != null) {
                    if (widget.isShow) {
                        b().apply {
                            titleWidget.bind(
                                widget.title,
                                widget.addOnConfig,
                                widget.isShowTitle
                            )
                            // Alpha is reset to 0 first so the 500 ms fade to fully opaque
                            // restarts on each bind.
                            slider.setAlpha(0f)
                            slider.animate().alpha(1f).setDuration(500)
                            slider.bindItems(d().items, widget.addOnConfig)
                            slider.setOnItemClickedListener {
                                // Ignored without an activity. The activity is passed both as the
                                // context and as the activity.
                                if (activity != null) ErrorUtils.openVideo(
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
        SliderParentInflater
    )
}
