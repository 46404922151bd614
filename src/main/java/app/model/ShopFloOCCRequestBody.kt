/*
 * Request body that groups a checkout id with its line items and discounts.
 */
package app.model

import com.qualaro.model.AppConstants

/**
 * appid defaults to AppConstants.APP_ID, so callers may omit it.
 */
data class ShopFloOCCRequestBody(
    val appid: String = AppConstants.APP_ID,
    val checkoutId: String,
    val items: ArrayList<ShopFloLineItem>,
    val discounts: ArrayList<ShopFloDiscounts>
)
