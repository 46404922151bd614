package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Creates a [LayoutInflater] from the context of the given parent view.
 */
object ParentInflater : (ViewGroup) -> LayoutInflater {
	/**
	 * Uses the parent's context so inflated views share its theme.
	 */
	override fun invoke(parent : ViewGroup) = LayoutInflater.from(parent.context)
}
