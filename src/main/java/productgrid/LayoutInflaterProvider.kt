/*
 * Maps a parent view group to a LayoutInflater built from that parent's context.
 */
package productgrid

import android.view.LayoutInflater
import android.view.ViewGroup

object LayoutInflaterProvider : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
