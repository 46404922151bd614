package items

import grid.GridItem

/**
 * A static product-grid row; it has nothing to bind.
 */
class DelegateItem : GridItem
