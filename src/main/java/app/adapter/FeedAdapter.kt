/*
 * Assembles the home feed adapter. Each delegate draws its own item type, and AsyncListDiffer
 * compares list updates off the main thread using campaignDiffCallback. Product taps from the grid
 * and list delegates go to onProductAction. Its default builds a product target and opens it
 * through Navigator, while list taps open their target directly. The context and the possibly null
 * activity are shared by the delegates that need them.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import app.auth2.campaignDiffCallback
import app.util.Navigator
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.qualaro.model.CategoryTarget
import com.qualaro.model.OrderItem
import jd.CampaignItem

/**
 * The home feed: one row per widget of the store layout, each drawn by its delegate. Fill it with
 * items = CampaignParser.parse(layout). A product card's action opens the product unless
 * onProductAction says otherwise.
 */
class FeedAdapter(
    context: Context,
    activity: Activity?,
    onProductAction: (OrderItem) -> Unit = { product -> openProduct(activity, context, product) }
) : AsyncListDifferDelegationAdapter<CampaignItem>(campaignDiffCallback) {

    // The delegates manager picks the first delegate, in the order added, whose predicate accepts
    // the item, so this order settles overlapping cases. An item that no delegate accepts makes
    // the manager throw.
    init {
        delegatesManager
            .addDelegate(BannerDelegate.createBannerDelegate(context, activity))
            .addDelegate(CountdownBannerDelegate.createBannerDelegate(context, activity))
            .addDelegate(CategoryDelegate.createCategoryDelegate(context))
            .addDelegate(createCategoryGridDelegate(activity))
            .addDelegate(CategoryTreeDelegate.create())
            .addDelegate(CategoryWidgetDelegate.create(context))
            .addDelegate(CheckoutDelegate.createCheckoutDelegate(context, true))
            .addDelegate(HorizontalListDelegate.createHorizontalListDelegate(context, activity))
            .addDelegate(createHtmlAddonDelegate(context))
            .addDelegate(createListDelegate(context) { target -> Navigator.openTarget(activity, context, target, "List") })
            .addDelegate(createProductGridDelegate(activity) { product, _ -> onProductAction(product) })
            .addDelegate(createProductDelegate(activity) { product, _ -> onProductAction(product) })
            .addDelegate(createReplayDelegate(context, activity))
            .addDelegate(createSliderDelegate(activity))
    }

    private companion object {
        /**
         * The target carries only the name, the "product" type and the product id as its value.
         */
        fun openProduct(activity: Activity?, context: Context, product: OrderItem) {
            val target = CategoryTarget()
            target.name = product.name
            target.type = "product"
            target.value = product.productID
            Navigator.openTarget(activity, context, target, "Product")
        }
    }
}
