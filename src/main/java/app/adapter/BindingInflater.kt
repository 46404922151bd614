package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ProductWidgetBinding

/**
 * Inflates a [ProductWidgetBinding] with the given [LayoutInflater] and parent [ViewGroup],
 * without attaching it to the parent.
 */
object BindingInflater :
	(LayoutInflater, ViewGroup) -> ProductWidgetBinding {
	/**
	 * Passing the root gives layout params, while false leaves adding the view to the caller.
	 */
	override fun invoke(layoutInflater : LayoutInflater, root : ViewGroup) : ProductWidgetBinding =
		ProductWidgetBinding.inflate(layoutInflater, root, false)
}
