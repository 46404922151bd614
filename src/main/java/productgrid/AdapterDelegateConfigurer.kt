/*
 * Supplies the setup block for the product adapter delegate: invoking it on a view-binding holder
 * registers a bind callback that ignores its payloads.
 */
package productgrid

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import databinding.ListItemBinding
import items.DelegateItem

internal object AdapterDelegateConfigurer : (AdapterDelegateViewBindingViewHolder<DelegateItem, ListItemBinding>) -> Unit {
    override fun invoke(adapterViewBinding: AdapterDelegateViewBindingViewHolder<DelegateItem, ListItemBinding>) =
            adapterViewBinding.configureBinding()

    /**
     * Written as an extension so that bind is called on the holder itself; bind stores the
     * callback for later binds of that holder.
     */
    private fun AdapterDelegateViewBindingViewHolder<DelegateItem, ListItemBinding>.configureBinding() {
        // Passes NoOpListHandler to bind, so no per-item binding is done here.
        bind(NoOpListHandler)
    }
}
