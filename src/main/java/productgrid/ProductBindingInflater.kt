/*
 * Inflates ListItemBinding for the given parent without attaching it, because RecyclerView adds
 * item views itself.
 */
package productgrid

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ListItemBinding

internal object ProductBindingInflater : (LayoutInflater, ViewGroup) -> ListItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ListItemBinding =
            ListItemBinding.inflate(layoutInflater, root, false)
}
