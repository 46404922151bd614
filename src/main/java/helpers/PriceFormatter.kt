/*
 * Formats prices as currency text.
 */
package helpers

import com.qualaro.model.AppSettings
import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {
    /** The price in the store's currency (AppSettings.isoCurrencyCode), e.g. 499.0f in USD gives "$499.00". */
    fun formatPrice(price: Float): String {
        // A new formatter on each call; separators and symbol position follow the device locale.
        val format = NumberFormat.getCurrencyInstance()
        // An unknown code makes Currency.getInstance throw IllegalArgumentException.
        format.currency = Currency.getInstance(AppSettings.isoCurrencyCode)
        return format.format(price.toDouble())
    }
}
