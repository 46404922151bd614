package productgrid

import databinding.ListItemBinding
import items.DelegateItem

internal object AdapterDelegateConfigurer : (r5.a_2<DelegateItem, ListItemBinding>) -> Unit {
    override fun invoke(adapterViewBinding: r5.a_2<DelegateItem, ListItemBinding>) =
            adapterViewBinding.configureBinding()

    private fun r5.a_2<DelegateItem, ListItemBinding>.configureBinding() {
        // Passes NoOpListHandler to a, so no per-item binding is done here.
        a(NoOpListHandler)
    }
}
