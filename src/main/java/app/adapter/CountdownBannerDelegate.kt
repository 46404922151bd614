/*
 * Builds the adapter delegate for countdown banner rows: it claims BannerListItem entries,
 * inflates the banner binding, and on each bind shows or hides the row by the widget's show flag.
 * For a shown widget, known add-on config keys are copied into one CategoryTarget, which goes to
 * the countdown timer widget along with a click listener that forwards to Navigator. The holder
 * remembers the last item it set up. Rebinding that same item skips the copy, while a recycled
 * holder bound to a new item is set up again.
 */
package app.adapter

import jd.CampaignItem
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.util.Navigator
import app.auth2.ViewUtils
import com.qualaro.model.CategoryTarget
import com.qualaro.robin.kotlin.customWidget.countdowntimer.CountDownTimerWidget
import databinding.BannerItemBinding
import homewidget.BannerListItem

/*
* Adapter delegate that shows a banner widget with a countdown timer
* */
object CountdownBannerDelegate{
    /**
     * Every view holder made by the returned delegate captures context and activity in its click
     * listener.
     */
    @JvmStatic
    fun createBannerDelegate(context: Context, activity: Activity?): AdapterDelegate<List<CampaignItem>> {
        return adapterDelegateViewBinding<
                BannerListItem,                                   // View item type
                CampaignItem,                                     // Base item type of the list
                BannerItemBinding>(                               // View binding type
            BannerBinder,                                      // View binding inflater
            { item, _, _ -> item is BannerListItem },          // Predicate to check the view item compatibility
            block = {                                          // Adapter view binder
                val holder = this
                // Declared outside the block passed to holder.bind, so it lives as long as
                // this view holder. A later bind of the same item skips the setup; a bind of another
                // item sets the timer up again for that item.
                var boundItem: BannerListItem? = null

                holder.bind {
                    // Read on every bind because a recycled holder may now carry a different item
                    // than the one it last set up.
                    val widget = holder.item.widget

                    // A null widget leaves the item's visibility as the previous bind left it.
                    if (widget != null) {
                        if (widget.isShow) {
                            // the banner content is set up once per item bound to this holder
                            if (boundItem !== holder.item) {
                                // Rebuilt for each setup, so the timer never gets entries left
                                // from a previous item.
                                val categoryList = ArrayList<CategoryTarget>()
                                try {
                                    // The widget is set on the target so it travels with the entry
                                    // handed to the timer.
                                    val dynamicObject = CategoryTarget()
                                    dynamicObject.setWidget(widget)
                                    // With no add-on config nothing is handed to the timer, yet
                                    // the item still counts as bound below, so setup is not
                                    // retried for it.
                                    if (widget.getAddOnConfig() != null) {
                                        // Each key is read only when present. getDouble throws on
                                        // a value that is not a number, and getJSONArray throws on
                                        // a value that is not an array. The catch below then
                                        // leaves the item unbound.
                                        if (widget.getAddOnConfig()!!.has("aspectRatio")) {
                                            dynamicObject.setAspectRatio(widget.getAddOnConfig()!!.getDouble("aspectRatio"))
                                        }
                                        if (widget.getAddOnConfig()!!.has("end_time")) {
                                            // The end time is passed on as text and is not parsed
                                            // here.
                                            dynamicObject.setEndTime(widget.getAddOnConfig()!!.getString("end_time"))
                                        }
                                        if (widget.getAddOnConfig()!!.has("overlay_strings")) {
                                            dynamicObject.setOverlayString(widget.getAddOnConfig()!!.getJSONArray("overlay_strings"))
                                        }
                                        if (widget.getAddOnConfig()!!.has("type")) {
                                            dynamicObject.setType(widget.getAddOnConfig()!!.getString("type"))
                                        }
                                        if (widget.getAddOnConfig()!!.has("value")) {
                                            dynamicObject.setValue(widget.getAddOnConfig()!!.getString("value"))
                                        }
                                        if (widget.getAddOnConfig()!!.has("imageUrl")) {
                                            dynamicObject.setImageUrl(widget.getAddOnConfig()!!.getString("imageUrl"))
                                        }
                                        if (widget.getTitle().has("name")) {
                                            // The name comes from the widget's title object rather
                                            // than the add-on config, yet it is only read when an
                                            // add-on config exists.
                                            dynamicObject.setName(widget.getTitle().getString("name"))
                                        }
                                        // The timer widget always receives a list with exactly one
                                        // entry.
                                        categoryList.add(dynamicObject)
                                        holder.binding.countDownTimerWidget.setItems(context, categoryList)
                                        // The listener is replaced on each setup, so clicks
                                        // navigate with the widget of the item last set up.
                                        holder.binding.countDownTimerWidget.setOnItemClickedListener(object :
                                            CountDownTimerWidget.OnItemClickedListener {
                                            override fun onItemClicked(dynamicObject: CategoryTarget) {
                                                // Clicks are ignored when the delegate was created
                                                // without an activity.
                                                if(activity!=null) {
                                                    // The clicked target comes from the timer, while
                                                    // widget is the one captured when this item was set
                                                    // up.
                                                    Navigator.handleWidgetClick(
                                                        dynamicObject,
                                                        context,
                                                        widget,
                                                        activity,
                                                        "Banner",
                                                        true
                                                    )
                                                }
                                            }
                                        })
                                    }
                                    // Only reached without an exception, so after a failed setup
                                    // the next bind tries again.
                                    boundItem = holder.item
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Shown even when setup failed or was skipped, as long as the widget
                            // is flagged to show.
                            ViewUtils.setVisible(holder.itemView, true)
                        } else {
                            // GONE collapses the row, so a hidden banner takes no space in the
                            // list.
                            ViewUtils.setVisible(holder.itemView, false)
                        }
                    }
                }
             },
            layoutInflater = BannerParentInflater              // Parent view inflater
        )

    }

    /**
     * Layout inflater and view binding factories
     */
    private object BannerParentInflater : (ViewGroup) -> LayoutInflater {
        /**
         * Uses the parent's context, so inflated views take the theme of the RecyclerView's
         * context.
         */
        override fun invoke(viewGroup: ViewGroup): LayoutInflater {
            return LayoutInflater.from(viewGroup.context)
        }
    }

    /**
     * The delegate calls this factory once for each new view holder it creates.
     */
    private object BannerBinder : (LayoutInflater, ViewGroup) -> BannerItemBinding {
        override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup): BannerItemBinding {
            // attachToParent is false because the RecyclerView attaches item views itself.
            return BannerItemBinding.inflate(inflater, viewGroup, false)
        }
    }

}
