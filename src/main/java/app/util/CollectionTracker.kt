/*
 * Forwards a collection view to EventTracker, keyed by the collection id alone, and skips empty
 * ids.
 */
package app.util

import com.qualaro.model.OrderItem

/**
 * The collection a tapped product was shown from.
 */
object CollectionTracker {
    /** Tells in-house push of a collection view; nothing when the widget names no collection. */
    @JvmStatic
    fun trackCollection(collectionId: String, product: OrderItem) {
        if (collectionId.isNotEmpty()) EventTracker.trackCollectionViewed(collectionId)
    }
}
