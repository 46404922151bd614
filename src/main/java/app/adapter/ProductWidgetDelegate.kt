/*
 * Renders a home-screen product widget as a nested grid of products inside a parent list. The
 * factory sets up one ProductAdapter and grid layout per view holder, then hands binding to
 * WidgetDataBinder, which runs on every bind with the payload list. The binder reads the widget's
 * addOnConfig to style padding, background, title and border, then feeds the holder's items and
 * listeners into that reused adapter. Taps on a grid cell go to ProductClickListener, which
 * records tracking and analytics and navigates only when an activity is present.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import analytics.Analytics
import app.auth2.ColorUtil
import app.auth2.ErrorUtils
import app.auth2.ViewUtils
import app.databinding.ProductWidgetBinding
import analytics.AnalyticsEvent
import jd.CampaignItem
import app.products.ProductAdapter
import app.util.DimensionUtils
import app.util.CollectionTracker
import app.util.Navigator
import app.util.ProductTracker
import app.widgets.ProductWidgetItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem
import org.json.JSONObject

/**
 * Returns a delegate for ProductWidgetItem entries in a List<CampaignItem>. The listener becomes
 * the product adapter's item listener on each full bind of a shown widget.
 */
fun createProductGridDelegate(
    activity: Activity?,
    listener: (OrderItem, ProductAdapter) -> Unit
): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding<ProductWidgetItem, CampaignItem, ProductWidgetBinding>(
        BindingInflater
    ) {
        // This block runs once per created view holder, so this adapter and its layout manager are
        // reused by every item later bound to the holder.
        val productAdapter = ProductAdapter()
        productAdapter.searchText = AppConstants.EMPTY_STRING
        productAdapter.showAll = false
        // Nested scrolling is turned off on the inner grid so it does not take part in nested
        // scrolling inside the outer list.
        binding.recyclerView.isNestedScrollingEnabled = false
        val recyclerView = binding.recyclerView
        // Column count comes from DimensionUtils.isTablet: 4 columns on tablets, otherwise 2.
        if (DimensionUtils.isTablet(recyclerView.context))
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        else
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = productAdapter

        // The binder is registered to run on each bind of this holder and receives the payload
        // list passed by the outer adapter.
        bind(
            WidgetDataBinder(
                productAdapter,
                this,
                listener,
                activity
            )
        )
    }
}

/**
 * Bind callback that keeps the per-holder adapter and holder, and reads holder.item at call time
 * rather than when it is constructed.
 */
private class WidgetDataBinder(
    private val productAdapter: ProductAdapter,
    private val holder: AdapterDelegateViewBindingViewHolder<ProductWidgetItem, ProductWidgetBinding>,
    private val onActionClick: (OrderItem, ProductAdapter) -> Unit,
    private val activity: Activity?
) :
    (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        // Any exception during binding is caught and printed, so a JSON error such as a
        // non-integer padding ends the bind partway through and leaves whatever styling was
        // already applied.
        try {
            // A "Reload" payload only clears the search text and refreshes the list
            if (payloads.isNotEmpty() && payloads[0] == "Reload") {
                productAdapter.searchText = AppConstants.EMPTY_STRING
                productAdapter.notifyDataSetChanged()
            } else {
                // A null widget leaves the view as it was: neither visibility nor the adapter's
                // items are changed.
                val widget: HomeWidget? = holder.item.widget
                if (widget != null) {
                    // With isShow false the item view is hidden and no styling, items or listeners
                    // are applied.
                    if (widget.isShow) {
                        val addOnConfig = widget.addOnConfig
                        if (addOnConfig != null) {
                            // This padding value is used as given on all four sides, with no
                            // DimensionUtils.toPx conversion, unlike headerBottomPadding below.
                            if (addOnConfig.has("padding")) {
                                val padding = addOnConfig.getInt("padding")
                                holder.binding.lLProductWidget.setPadding(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                                )
                            }
                            // bgColor is the empty string when the key is absent. It is applied
                            // and passed to applyWidget only if the app setting allows widget
                            // background changes and ColorUtil accepts the string; otherwise
                            // applyWidget receives the empty string.
                            val bgColor: String =
                                addOnConfig.optString("bgColor", AppConstants.EMPTY_STRING)
                            if (AppSettings.changeBackgroundColorOfWidgetsEnabled && ColorUtil.isValidColor(
                                    bgColor
                                )
                            ) {
                                ViewUtils.applyBackgroundColor(
                                    holder.binding.lLProductWidget,
                                    Color.parseColor(bgColor)
                                )
                                productAdapter.applyWidget(
                                    widget,
                                    holder.context,
                                    bgColor
                                )
                            } else {
                                productAdapter.applyWidget(
                                    widget,
                                    holder.context,
                                    AppConstants.EMPTY_STRING
                                )
                            }

                            // Both branches bind the title view with the widget and the number of
                            // entries in the current item.
                            if (widget.isShowTitle) {
                                if (widget.title.has("headerBottomPadding")) holder.binding.titleView.setPadding(
                                    0,
                                    0,
                                    0,
                                    DimensionUtils.toPx(widget.title.getInt("headerBottomPadding"))
                                )
                                holder.binding.titleView.bind(
                                    widget,
                                    holder.item.entries.size
                                )
                            } else {
                                // Replacing the title with an empty object changes the widget
                                // object itself, so the text_bg_color lookup below finds nothing
                                // and later binds of the same widget also see the empty title.
                                widget.title = JSONObject()
                                holder.binding.titleView.bind(
                                    widget,
                                    holder.item.entries.size
                                )
                            }

                            // Border mode insets the grid by toPx(1.0) on every side, except the
                            // top, which is 0 when a title is shown.
                            if (addOnConfig.optBoolean("border_enabled", false)) {
                                val padding = DimensionUtils.toPx(1.0)
                                holder.binding.recyclerView.setPadding(
                                    padding, if (widget.isShowTitle)
                                        0 else padding, padding, padding
                                )
                                // A text_bg_color from the title replaces the white default; this
                                // value is the drawable's second color in three of the four cases
                                // below.
                                var textColor = "#FFFFFF"

                                if (widget.title.has("text_bg_color")) textColor =
                                    widget.title.getString("text_bg_color")
                                val gridLineColor =
                                    addOnConfig.optString("gridlines_color", AppConstants.EMPTY_STRING)
                                // With an accepted bgColor allowed, a valid gridlines_color gives
                                // (gridLineColor, bgColor), otherwise (BORDER_COLOR, textColor).
                                // Without that, a valid gridlines_color gives (gridLineColor,
                                // textColor), otherwise (BORDER_COLOR, textColor). For example, an
                                // allowed bgColor "#000000" with no gridlines_color yields
                                // (BORDER_COLOR, textColor). The drawable is set on the title
                                // view, not on the grid.
                                holder.binding.titleView.background =
                                    if (AppSettings.changeBackgroundColorOfWidgetsEnabled && ColorUtil.isValidColor(
                                            bgColor
                                        )
                                    )
                                        if (ColorUtil.isValidColor(gridLineColor)) DimensionUtils.createBorderDrawable(
                                            gridLineColor,
                                            bgColor
                                        )
                                        else DimensionUtils.createBorderDrawable(
                                            AppConstants.BORDER_COLOR,
                                            textColor
                                        )
                                    else if (ColorUtil.isValidColor(gridLineColor)) DimensionUtils.createBorderDrawable(
                                        gridLineColor,
                                        textColor
                                    ) else DimensionUtils.createBorderDrawable(
                                        AppConstants.BORDER_COLOR,
                                        textColor
                                    )
                            }
                        }
                        // These calls run for every shown widget, even without an addOnConfig.
                        // They replace the items and listeners the reused adapter kept from the
                        // previous item.
                        productAdapter.setItemListener(onActionClick)
                        productAdapter.setItems(holder.item.items)
                        productAdapter.setClickListener(
                            ProductClickListener(
                                holder,
                                widget,
                                activity
                            )
                        )
                        // Visibility is set on each shown bind because this holder may have been
                        // hidden by an earlier item whose isShow was false.
                        ViewUtils.setVisible(holder.itemView, true)
                    } else {
                        ViewUtils.setVisible(holder.itemView, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tap handler tied to one widget. It reads holder.item when a tap happens, so it indexes
     * whatever item the holder shows at that moment.
     */
    class ProductClickListener(
        private val holder: AdapterDelegateViewBindingViewHolder<ProductWidgetItem, ProductWidgetBinding>,
        private val widget: HomeWidget,
        private val activity: Activity?
    ) :
        ProductAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // position must index holder.item.items.
            val data = holder.item.items[position]
            // The id falls back to the empty string when addOnConfig is null or lacks
            // collection_id, and the same id goes to both trackers.
            val collectionId = widget.addOnConfig?.optString("collection_id", AppConstants.EMPTY_STRING) ?: AppConstants.EMPTY_STRING
            CollectionTracker.trackCollection(collectionId, data)
            ProductTracker.trackProductClick(
                holder.context,
                data,
                widget.addonName,
                collectionId
            )
            // The target carries the product's name and productID to Navigator together with the
            // "Product" label and a false flag.
            val categoryTarget = CategoryTarget()
            categoryTarget.name = data.name
            categoryTarget.value = data.productID
            Analytics.trackEvent(AnalyticsEvent.HOME, widget.widgetType)
            // With a null activity the tracking and analytics above still run, but no navigation
            // happens.
            activity?.let {
                Navigator.handleWidgetClick(
                    categoryTarget, holder.context, widget,
                    it, "Product", false
                )
            }
        }

    }
}
