/*
 * Reads the market id from the key-value store and turns whatever is stored into text with
 * toString.
 */
package app.auth2

import preferences.KeyValueLogger

object MarketUtils {
    /** The Shopify market the user shops in (sent as the market param/header), "" when none is chosen. */
    @JvmStatic
    fun getMarketId(): String = KeyValueLogger.getValue("SHOPIFY MARKET", "").toString()
}
