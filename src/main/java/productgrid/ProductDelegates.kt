/*
 * Builds the grid's adapter delegate, which claims every item that is a DelegateItem, inflates it
 * through the shared inflater objects and configures each holder with AdapterDelegateConfigurer.
 */
package productgrid

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import grid.GridItem
import items.DelegateItem

internal fun createProductDelegate(): AdapterDelegate<List<GridItem>> =
        adapterDelegateViewBinding(
                ProductBindingInflater,
                { item, _, _ -> item is DelegateItem },
                block = AdapterDelegateConfigurer,
                layoutInflater = LayoutInflaterProvider
        )
