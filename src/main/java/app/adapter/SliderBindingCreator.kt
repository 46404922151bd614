/*
 * Inflates SliderWidgetBinding for the slider delegate without attaching it to the parent, leaving
 * the RecyclerView to add the row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.SliderWidgetBinding

/**
 * View binding creator for slider widget
 */
internal object SliderBindingCreator : (LayoutInflater, ViewGroup) -> SliderWidgetBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): SliderWidgetBinding {
        return SliderWidgetBinding.inflate(layoutInflater, parent, false)
    }
}
