package grid

/**
 * A row of the product grid list.
 */
interface GridItem
