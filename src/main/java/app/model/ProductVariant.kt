/*
 * Product and variant ids; variantId defaults to AppConstants.EMPTY_STRING, productId to null.
 */
package app.model

import com.qualaro.model.AppConstants

class ProductVariant {
    var productId: String? = null

    var variantId: String? = AppConstants.EMPTY_STRING
}
