/*
 * Builds an adapter delegate that shows each HorizontalListItem in a CampaignItem list as a
 * titled, horizontally scrolling row. On each bind it reads the item's widget and hides the row
 * when isShow is false. Otherwise it fills the title, gives the items to the
 * HorizontalRecyclerView with a dark-background flag, wires item clicks to analytics and
 * navigation, and can add arrow buttons and background colour. The arrow buttons use the list's
 * LinearLayoutManager, through scrollToPrevious and scrollToNext, to find the visible positions.
 * Two small function objects supply the inflater and create the binding without attaching it to
 * the parent.
 */
package app.adapter

import jd.CampaignItem
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth2.ColorUtil
import app.auth2.ErrorUtils
import app.auth2.ViewUtils
import `in`.innersense.R
import app.util.Navigator
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.OrderItem
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget
import com.qualaro.widget.horizontalview.HorizontalRecyclerView
import databinding.HorizontalListItemBinding
import homewidget.HorizontalListItem
import analytics.AnalyticsEvent

/*
* Adapter delegate that shows a horizontally scrolling list widget
* */
object HorizontalListDelegate {

    /**
     * The bind block and every click listener it creates capture context and activity, so each
     * bound row keeps references to both; activity may be null and is passed on as it is.
     */
    @JvmStatic
    fun createHorizontalListDelegate(context: Context, activity: Activity?): AdapterDelegate<List<CampaignItem>> {
        return adapterDelegateViewBinding<
                HorizontalListItem,                                   // View item type
                CampaignItem,                                         // Base item type of the list
                HorizontalListItemBinding>(                           // View binding type
            HorizontalListBinder,                                  // View binding inflater
            { item, _, _ -> item is HorizontalListItem },          // Predicate to check the view item compatibility
            block = {                                              // Adapter view binder
                val holder = this
                holder.bind {
                    // Any exception stops the bind part-way, so views can be half updated and keep
                    // the visibility from the previous bind; it is logged as non-fatal.
                    try {
                        // The widget comes from the current holder item, so a recycled row always
                        // shows the data of the item it is bound to now.
                        val widget = holder.item.widget

                        // With a null widget none of the branches run, so the row keeps whatever
                        // content and visibility its previous bind left.
                        if (widget != null) {
                            if (widget.isShow) {

                                holder.binding.titleWidget.bind(widget.title,widget.addOnConfig,widget.isShowTitle)
                                /**
                                 * Changing background color according to widget-addon-config-"bgColor"
                                 */

                                val backgroundColorCode = widget.addOnConfig.optString("bgColor", AppConstants.EMPTY_STRING)

                                // The dark flag sent to setItems is true only when the setting is
                                // on and bgColor passes ColorUtil.isValidColor; in every other
                                // case it is false and the parent layout's background is left
                                // alone.
                                if (AppSettings.changeBackgroundColorOfWidgetsEnabled) {
                                    if(ColorUtil.isValidColor(backgroundColorCode)) {
                                        //if bgColorCode is available, then setting it original colorCode to the widget (not alpha, but original code to the background of widget-root view)
                                        holder.binding.horizontalRecyclerView.setItems(context, widget, holder.item.items,
                                            ErrorUtils.isDarkColor(backgroundColorCode), activity)
                                        // The valid colour is parsed and applied to the whole
                                        // row's root layout, not only to the list.
                                        val parentLayout = holder.binding.delegateDynamicListParent
                                        ViewUtils.applyBackgroundColor(parentLayout,Color.parseColor(backgroundColorCode))
                                    } else {
                                        //if bgColorCode is not available,don't set any background color changes as per widget
                                        holder.binding.horizontalRecyclerView.setItems(context, widget, holder.item.items,
                                            false, activity)
                                    }
                                } else {
                                    //if settings not enabled then don't set any background color changes as per widget-bgColor
                                    holder.binding.horizontalRecyclerView.setItems(context, widget, holder.item.items,
                                        false, activity)
                                }

                                // Fixed size lets RecyclerView skip a full relayout of itself when
                                // the item contents change.
                                holder.binding.horizontalRecyclerView.setHasFixedSize(true)
                                // A new listener replaces the old one on every bind, so clicks
                                // always reach the widget of the latest bind; only onItemClicked
                                // does any work.
                                holder.binding.horizontalRecyclerView.setOnItemClickedListener(object : HorizontalRecyclerView.OnItemClickedListener {
                                    override fun onItemSelected(position: Int) {}

                                    override fun onItemChanged(position: Int) {}

                                    override fun onProductChecked(product: OrderItem, checked: Boolean) {}
                                    override fun onProductClicked(product: OrderItem) {}
                                    /*
                                   when user click on an item on horizontal list then this will redirect on respective activity
                                    */
                                    override fun onItemClicked(position: Int) {
                                        // The click is recorded under the HOME event with the
                                        // widget's type before navigation starts.
                                        Analytics.trackEvent(AnalyticsEvent.HOME, widget.widgetType)
                                        // Items are read from holder.item at click time, so
                                        // the position indexes the current list.
                                        Navigator.openTarget(activity, context,
                                            holder.item.items.get(position), "Horizontal Dynamic List"
                                        )
                                    }
                                })


                                // if arrows are enabled, the left and right arrow image views are shown (unless disabled
                                // in the widget config) and scroll to the previous or next item on click
                                if (AppSettings.showArrowsOnSliderWidgets) {

                                    // The disableArrows flag defaults to false, so a widget config
                                    // without the key shows both arrows whenever the global
                                    // setting is on.
                                    val disableArrows = widget.addOnConfig.optBoolean("disableArrows", false)
                                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgLeftNavigation).visibility =
                                        if (!disableArrows) View.VISIBLE else View.GONE
                                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgRightNavigation).visibility =
                                        if (!disableArrows) View.VISIBLE else View.GONE
                                    // The layout manager is cast once per bind and shared by both
                                    // arrow handlers; if it is not a LinearLayoutManager the cast
                                    // throws and the catch below ends the bind.
                                    val llm: LinearLayoutManager = holder.itemView.findViewById<HorizontalRecyclerView>(
                                        R.id.horizontalRecyclerView
                                    ).getLayoutManager() as LinearLayoutManager
                                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgLeftNavigation)
                                        .setOnClickListener { view -> scrollToPrevious(llm, holder.itemView, view) }
                                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgRightNavigation).setOnClickListener { view -> scrollToNext(holder.itemView,llm, view) }
                                }


                               // This second pass colours the recycler view itself, while the
                               // earlier pass coloured the parent layout, so a valid bgColor is
                               // applied to both views.
                               if (widget.addOnConfig.has("bgColor")) {
                                    if (AppSettings.changeBackgroundColorOfWidgetsEnabled) {
                                        if (ColorUtil.isValidColor(widget.addOnConfig.getString("bgColor"))
                                        ) {
                                            holder.binding.horizontalRecyclerView.setBackgroundColor(
                                                Color.parseColor(
                                                    widget.addOnConfig.getString("bgColor")
                                                )
                                            )
                                        }
                                        // bgAlpha is read with getInt and set on whatever
                                        // background drawable the recycler view holds at this
                                        // point; Drawable alpha runs from 0 (transparent) to 255
                                        // (opaque).
                                        if (widget.addOnConfig.has("bgAlpha")) {
                                            holder.binding.horizontalRecyclerView.background.alpha =
                                                widget.addOnConfig.getInt("bgAlpha")
                                        }
                                    }
                                }


                                // Visibility is set only after all the steps above have succeeded,
                                // so an exception leaves the visibility from the previous bind.
                                ViewUtils.setVisible(holder.itemView, true)
                            } else {
                                ViewUtils.setVisible(holder.itemView, false)
                            }
                        }
                    } catch (e: Exception) {
                        MyApplicationKt.logException(e, false)
                        // The stack trace is also printed locally after the exception is logged,
                        // and the bind returns without rethrowing.
                        e.printStackTrace()
                    }
                }
            },
            layoutInflater = HorizontalListParentInflater          // Parent view inflater
        )


    }

    /**
     * This moves back one item from the first visible one: if item 3 is the first visible, it
     * scrolls to 2. When the first visible position is 0, or -1 for an empty list, it scrolls to
     * 0.
     */
    private fun scrollToPrevious(
        llm: LinearLayoutManager,
        itemView: View,
        view: View?
    ) {
        // The position is read again inside the branch, but the layout does not change between the
        // check and the scroll, so both reads give the same value.
        if (llm.findFirstVisibleItemPosition() > 0) {
            itemView.findViewById<HorizontalRecyclerView>(R.id.horizontalRecyclerView).smoothScrollToPosition(
                llm.findFirstVisibleItemPosition() - 1
            )
        } else {
            itemView.findViewById<HorizontalRecyclerView>(R.id.horizontalRecyclerView).smoothScrollToPosition(0)
        }
    }

    /**
     * This moves to one past the last visible item: if items 2 to 4 are visible, it scrolls to 5.
     * For an empty list the last position is -1, which gives 0.
     */
    private fun scrollToNext(
        itemView: View,
        llm: LinearLayoutManager,
        view: View?
    ) {
        itemView.findViewById<HorizontalRecyclerView>(R.id.horizontalRecyclerView).smoothScrollToPosition(
            llm.findLastVisibleItemPosition() + 1
        )
    }


    /**
     * Layout inflater and view binding factories
     */
    private object HorizontalListParentInflater : (ViewGroup) -> LayoutInflater {
        /**
         * The inflater comes from the parent's context, so rows are inflated with the theme of the
         * screen that holds the RecyclerView.
         */
        override fun invoke(viewGroup: ViewGroup): LayoutInflater {
            return LayoutInflater.from(viewGroup.context)
        }
    }

    /**
     * attachToParent is false because RecyclerView adds each row view to the parent itself.
     */
    private object HorizontalListBinder : (LayoutInflater, ViewGroup) -> HorizontalListItemBinding {
        override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup): HorizontalListItemBinding {
            return HorizontalListItemBinding.inflate(inflater, viewGroup, false)
        }
    }

}
