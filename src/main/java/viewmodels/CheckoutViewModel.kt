/*
 * Builds checkout requests for two payment providers from an Order and sends them through the
 * repository, reporting the result through a callback interface. Both methods check network
 * availability first, turn each ordered item into a provider-specific line item, wrap the items
 * with the checkout ID in a request body, and pass an error lambda followed by a success lambda to
 * the repository call's execute. Any exception thrown while building or sending a request is
 * printed and is not passed to the callback.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.MyApplicationKt
import app.model.Discount
import app.model.LinePrice
import app.model.RazorpayItem
import app.model.RazorpayRequest
import app.model.ShopFloDiscounts
import app.model.ShopFloLineItem
import app.model.ShopFloOCCRequestBody
import app.model.Tax
import app.repository.CartAndPdpRepository

/**
 * Holds no state besides the repository, so the two checkout methods can be called independently
 * and in any order.
 */
class CheckoutViewModel(
    private val repository: CartAndPdpRepository,
) : ViewModel() {
    /**
     * Sends the order total, checkout ID, currency, the current user's contact fields and one item
     * per ordered item to the Razorpay checkout endpoint, tagged with APP_ID.
     */
    fun startRazorpayCheckout(
        order: Order,
        razorpayOccInterface: ResponseCallback,
    ) {
        try {
            val razorpayOccUrl = AppConstants.BASE_API_URL + "/v1/razorpay/checkout?"
            val razorpayItems = ArrayList<RazorpayItem?>()
            if (MyApplicationKt.isNetworkAvailable()) {
                for (item in order.orderedItems) {
                    val razorpayItem = RazorpayItem()
                    razorpayItem.name = item.name
                    // variantId takes the option string, the same value the ShopFlo flow uses as
                    // the line item id.
                    razorpayItem.variantId = item.getOptionString()
                    razorpayItem.price = item.sellingPrice
                    razorpayItem.quantity = item.quantity
                    razorpayItems.add(razorpayItem)
                }
                // Name, phone and email fall back to an empty string when there is no current user
                // or the field is null, and order.totalPrice fills two positions of the request.
                val requestObj =
                    RazorpayRequest(
                        order.totalPrice,
                        order.checkoutID,
                        User.getCurrentUser()?.name ?: "",
                        AppSettings.isoCurrencyCode,
                        User.getCurrentUser()?.phoneNumber ?: "",
                        razorpayItems,
                        order.totalPrice,
                        User.getCurrentUser()?.email ?: "",
                    )
                repository.initRazorpay(
                    razorpayOccUrl,
                    AppConstants.APP_ID,
                    requestObj,
                ).execute(
                    { razorpayOccInterface.onError(it) },
                    {
                        // Only status and htmlContent of the repository response reach the
                        // callback, wrapped in a new ApiResponse.
                        razorpayOccInterface.onSuccess(
                            ApiResponse(
                                it.status,
                                it.htmlContent,
                            ),
                        )
                    },
                )
            }
        } catch (e: Exception) {
            // The callback is not invoked here, so a failure while building the request leaves the
            // caller without a result.
            e.printStackTrace()
        }
    }

    /**
     * Converts the order into ShopFlo line items in which free units appear as separate fully
     * discounted lines, then posts the request; when offline it reports an error through the
     * callback.
     */
    fun startShopFloCheckout(
        order: Order,
        shopFloOCCInterface: ShopFloOccCallback,
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                val shopFloLineItems: ArrayList<ShopFloLineItem> =
                    ArrayList()
                for (item in order.orderedItems) {
                    val shopFloLineItem = ShopFloLineItem()
                    shopFloLineItem.name = item.getName()
                    shopFloLineItem.id = item.getOptionString()
                    // Only paid units count here, because each free unit gets its own line item
                    // below.
                    shopFloLineItem.quantity = item.quantity - item.freeQuantity
                    val images = arrayListOf(item.imageUrl)
                    shopFloLineItem.images = images
                    val linePrice = LinePrice()
                    // Total and subTotal both hold the single unit price, not the price multiplied
                    // by quantity.
                    linePrice.total = item.original_unit_price.toString()
                    linePrice.subTotal = item.original_unit_price.toString()

                    // Each free unit becomes its own line with quantity 1 at the full unit price
                    // plus a discount of that same price, so its net cost is zero; freeQuantity 2
                    // yields two such lines.
                    if (item.freeQuantity > 0) {
                        for (i in 0 until item.freeQuantity) {
                            val freeLineItem =
                                ShopFloLineItem(
                                    item.optionString,
                                    1,
                                    item.name,
                                    null,
                                    images,
                                    LinePrice(
                                        item.original_unit_price.toString(),
                                        item.original_unit_price.toString(),
                                        null,
                                        Tax("00.00", false),
                                    ),
                                )
                            // A free unit with a price of zero or less gets no discount entry.
                            if (item.original_unit_price > 0) {
                                freeLineItem.linePrice?.discounts =
                                    arrayListOf(
                                        Discount(
                                            "Cart_discount",
                                            item.original_unit_price.toString(),
                                        ),
                                    )
                                shopFloLineItem.linePrice = linePrice
                            }
                            shopFloLineItems.add(freeLineItem)
                        }
                    } else if (item.original_unit_price > item.sellingPrice.toFloat()) {
                        val discount = item.original_unit_price - item.sellingPrice.toFloat()
                        if (discount > 0) {
                            linePrice.discounts =
                                arrayListOf(
                                    Discount(
                                        "Cart_discount",
                                        discount.toString(),
                                    ),
                                )
                        }
                        shopFloLineItem.linePrice = linePrice
                    }

                    // Items whose units are all free add no paid line; for example, quantity 3,
                    // freeQuantity 1, unit price 100 and selling price 80 give a paid line of
                    // quantity 2 with a discount of 20.
                    if (item.quantity > item.freeQuantity) {
                        if (item.original_unit_price > item.sellingPrice.toFloat()) {
                            val discount =
                                item.original_unit_price - item.sellingPrice.toFloat()
                            if (discount > 0) {
                                linePrice.discounts =
                                    arrayListOf(
                                        Discount(
                                            "Cart_discount",
                                            discount.toString(),
                                        ),
                                    )
                            }
                        }
                        shopFloLineItem.linePrice = linePrice
                        shopFloLineItems.add(shopFloLineItem)
                    }
                    // This runs after the paid line was added, and it still reaches that line
                    // because the list holds the same LinePrice object.
                    val tax = Tax()
                    tax.amount = "00.00"
                    tax.included = false
                    linePrice.tax = tax
                }
                // Setup request object
                val requestObj =
                    ShopFloOCCRequestBody(
                        AppConstants.APP_ID,
                        order.checkoutID,
                        shopFloLineItems,
                        arrayListOf(
                            ShopFloDiscounts(
                                "discount",
                                "Cart_discount",
                                "test",
                                "00",
                                null,
                                null,
                                null,
                            ),
                        ),
                    )
                repository.postShopFlowOCC(
                    requestObj,
                ).execute(
                    { shopFloOCCInterface.onError(it) },
                    {
                        shopFloOCCInterface.onSuccess(it)
                    },
                )
            } else {
                // When the network is unavailable, the callback gets an error whose message is "NO
                // INTERNET CONNECTION".
                shopFloOCCInterface.onError(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
