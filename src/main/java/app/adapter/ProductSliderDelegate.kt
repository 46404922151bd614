/*
 * Builds the delegate for horizontal product rows. Each holder owns a ProductListAdapter in a
 * horizontal LinearLayoutManager, and each bind feeds it the item's widget settings and products.
 * When the add-on config turns on paging, a PagerSnapHelper snaps one product per swipe.
 * setupIndicators then draws one dot per product and lights the dot of the first visible product
 * as the list scrolls. A tap on a product is tracked in analytics and in the product tracker, then
 * opened through Navigator.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import analytics.Analytics
import app.auth2.ColorUtil
import app.auth2.ErrorUtils
import app.auth2.ViewUtils
import app.databinding.ProductWidgetBinding
import analytics.AnalyticsEvent
import jd.CampaignItem
import app.products.ProductListAdapter
import app.util.DimensionUtils
import app.util.Navigator
import app.util.ProductTracker
import app.widgets.ProductWidgetData
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.CategoryTarget
import com.qualaro.model.OrderItem
import `in`.innersense.R
import org.json.JSONObject
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Adds one indicator per product, so the indicator count must match the number of items shown by
 * the recycler view.
 */
fun setupIndicators(context : Context, products : List<OrderItem>, binding : ProductWidgetBinding) {
	val indicatorsCount = products.size
	val indicators : MutableList<ImageView> = mutableListOf()
	// Clearing first keeps repeated calls from stacking extra dots.
	binding.indicatorLayoutContainer.removeAllViews()
	(0 ..< indicatorsCount).map {
		// Dots use the container's context for the view but take their size from the passed
		// context's resources.
		val indicatorImageView = ImageView(binding.indicatorLayoutContainer.context).apply {
			// Set the LayoutParams (size)
			layoutParams = ViewGroup.LayoutParams(
				/*width =*/ context.resources.getDimensionPixelSize(R.dimen.dp_24),
				/*height =*/ context.resources.getDimensionPixelSize(R.dimen.dp_24)
			)

			// The first indicator starts as selected, the others as unselected.
			setImageResource(
				if (it == 0) R.drawable.slider_indicator_dark_circle_on
				else R.drawable.slider_indicator_circl_off
			)
		}
		binding.indicatorLayoutContainer.addView(indicatorImageView)
		indicators.add(indicatorImageView)
	}

	// The listener holds this call's indicators list, so it updates the dots created by this call.
	binding.recyclerView.addOnScrollListener(
		object :
			RecyclerView.OnScrollListener() {
			override fun onScrolled(
				recyclerView : RecyclerView,
				dx : Int,
				dy : Int
			) {
				super.onScrolled(recyclerView, dx, dy)
				// Highlight the indicator of the first visible item.
				var pos : Int? = null
				val layoutManager = recyclerView.layoutManager
				(layoutManager as? LinearLayoutManager)?.let {
					// For example, after swiping to the third product,
					// findFirstVisibleItemPosition returns 2 and only indicators[2] is lit.
					pos =
						it.findFirstVisibleItemPosition()
					// With no visible item, the indicators keep their last state.
					if (pos == RecyclerView.NO_POSITION) return
				}

				// If the layout manager is not a LinearLayoutManager, pos stays null and every
				// indicator is off; a position past the last indicator also lights none.
				for (i in 0 until indicatorsCount) {
					indicators[i].setImageResource(
						if (pos == null || i != pos) R.drawable.slider_indicator_circl_off else R.drawable.slider_indicator_dark_circle_on
					)
				}
			}
		})

}

/**
 * listener becomes the item listener of every holder's ProductListAdapter.
 */
fun createProductDelegate(
	activity : Activity?,
	listener : (OrderItem, ProductListAdapter) -> Unit
) : AdapterDelegate<List<CampaignItem>> {
	// Only ProductWidgetData items are handled by this delegate.
	return adapterDelegateViewBinding(
		BindingInflater,
		{ item, _, _ -> item is ProductWidgetData },
		block = fun AdapterDelegateViewBindingViewHolder<ProductWidgetData, ProductWidgetBinding>.() {

			// Created once per view holder and reused across binds, so each bind has to overwrite
			// its widget, products and listeners.
			val productAdapter = ProductListAdapter()
			// Starts with no collection id, and a "Reload" bind clears it again.
			productAdapter.collectionId = AppConstants.EMPTY_STRING
			productAdapter.autoScroll = true

			binding.recyclerView.apply {
				// Horizontal and not reversed, so position 0 is the leftmost product and matches
				// the first indicator.
				layoutManager = LinearLayoutManager(
					context,
					LinearLayoutManager.HORIZONTAL,
					false
				)
				adapter = productAdapter
			}


			// payloads come from a partial notify, and an empty list means a full bind.
			bind { payloads ->
				try {
					// A "Reload" payload only resets the collection id and refreshes the list.
					if (payloads.isNotEmpty() && payloads.get(0) == "Reload") {
						productAdapter.collectionId = AppConstants.EMPTY_STRING
						productAdapter.notifyDataSetChanged()
						return@bind
					}

					// A row without a widget keeps whatever visibility and content the last bind
					// gave it.
					val widget = item.widget
						?: return@bind

					// A hidden widget skips all further binding, including listeners.
					if (!widget.isShow) {
						ViewUtils.setVisible(itemView, false)
						return@bind
					}

					// Failures here are caught so the item is still made visible below.
					try {
						// optString falls back to empty for a missing key, and the elvis covers a
						// missing add-on config, so bgColor is never null.
						val bgColor :
								String = widget.addOnConfig?.optString(
							"bgColor",
							AppConstants.EMPTY_STRING
						) ?: ""

						// With paging, the snap helper settles one item per swipe, and indicators
						// follow the first visible item.
						// A recycler view takes one fling listener, so the snap helper is attached
						// only on the first paging bind of this holder.
						if (widget.addOnConfig?.optBoolean("paging", false) == true) {
							val snapHelper : SnapHelper = PagerSnapHelper()
							if (binding.recyclerView.onFlingListener == null) snapHelper.attachToRecyclerView(binding.recyclerView)
							binding.indicatorLayoutContainer.visibility = View.VISIBLE
							// Gets item.products, the same list handed to the adapter below, so
							// the dot count matches the product count.
							setupIndicators(context, item.products, binding)
						}


						if (widget.isShowTitle) {
							// The value is converted through DimensionUtils.toPx, and setPadding
							// zeroes the left, top and right padding.
							if (widget.title.has("headerBottomPadding")) {
								val padding : Int =
									DimensionUtils.toPx(widget.title.getInt("headerBottomPadding"))
								binding.widgetHeader.setPadding(0, 0, 0, padding)
							}
							binding.widgetHeader.bind(widget, item.items.size)
						} else {
							// A hidden title binds the header with an empty title object.
							widget.setTitle(JSONObject())
							// setTitle above replaces the title on the widget object itself, so
							// any later reader of this widget also sees an empty title.
							binding.widgetHeader.bind(widget, item.items.size)
						}
						// Color.parseColor throws on malformed input, so the colour is applied
						// only after the validity check; otherwise the adapter gets an empty
						// colour.
						if (AppSettings.changeBackgroundColorOfWidgetsEnabled &&
							ColorUtil.isValidColor(bgColor)
						) {
							// The row background and the adapter get the same colour, one as a
							// parsed int and the other as raw text.
							ViewUtils.applyBackgroundColor(binding.lLProductWidget, Color.parseColor(bgColor))
							productAdapter.bindWidget(widget, context, bgColor)

						} else {
							productAdapter.bindWidget(widget, context, AppConstants.EMPTY_STRING)
						}
						// Reassigned on every full bind, replacing what a previous item left in
						// this holder's adapter.
						productAdapter.itemListener = listener
						productAdapter.products = item.products
						// A new click listener is set on each bind so it captures this bind's
						// widget and item.
						productAdapter.setClickListener(object : ProductListAdapter.ClickListener {
							override fun onItemClick(position : Int) {
								val widgetType = widget.widgetType
								Analytics.trackEvent(AnalyticsEvent.HOME, widgetType)

								// position indexes the same product list given to the adapter.
								val orderItem = item.products[position]
								// collection_id falls back to empty when the config or the key is
								// missing.
								ProductTracker.trackProductClick(
									context,
									orderItem, widget.addonName,
									widget.addOnConfig?.optString("collection_id", AppConstants.EMPTY_STRING) ?: AppConstants.EMPTY_STRING
								)

								// Only the name and product id are set here, with no type, unlike
								// the feed's default product opener.
								val target = CategoryTarget()
								target.name = orderItem.name
								target.value = orderItem.productID
								// With no activity, the click is still tracked but nothing opens.
								activity?.apply {
									Navigator.handleWidgetClick(
										target, context,
										widget, this, "Product",
										false
									)
								}
							}
						})
					} catch (e : java.lang.Exception) {
						e.printStackTrace()
					}
					try {
						ViewUtils.setVisible(itemView, true)
					} catch (e : java.lang.Exception) {
						e.printStackTrace()
					}

				} catch (e : java.lang.Exception) {
					// The outer catch also covers the Reload path and the widget checks before the
					// inner blocks.
					e.printStackTrace()
				}

			}

		},
		layoutInflater = ParentInflater,
	)
}
