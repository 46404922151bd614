/*
 * Gives the slider delegate a LayoutInflater built from the parent view's context.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

internal object SliderParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
