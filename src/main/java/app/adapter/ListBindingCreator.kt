/*
 * Inflates CategoryBinding for the list delegate without attaching it to the parent, leaving the
 * RecyclerView to add the row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CategoryBinding

/**
 * View binding creator for list widget
 */
internal object ListBindingCreator : (LayoutInflater, ViewGroup) -> CategoryBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): CategoryBinding {
        return CategoryBinding.inflate(layoutInflater, parent, false)
    }
}
