/*
 * Inflates ReplayWidgetBinding for the replay delegate without attaching it to the parent, leaving
 * the RecyclerView to add the row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ReplayWidgetBinding

/**
 * View binding creator for replay widget
 */
internal object ReplayBindingCreator : (LayoutInflater, ViewGroup) -> ReplayWidgetBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ReplayWidgetBinding {
        return ReplayWidgetBinding.inflate(layoutInflater, parent, false)
    }
}
