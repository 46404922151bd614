package productgrid

import grid.GridItem
import items.DelegateItem

/**
 * Accepts every DelegateItem, whatever its position or list.
 */
internal fun createProductDelegate(): q5.b_2<List<GridItem>> =
        r5.b_2(
                ProductBindingInflater,
                { item, _, _ -> item is DelegateItem },
                AdapterDelegateConfigurer,
                LayoutInflaterProvider
        )
