/*
 * Builds the list adapter delegate that renders a banner row of the home feed. It claims only
 * BannerItem entries and inflates BannerBinding through the two nested function objects. On each
 * bind it fills the title widget and the horizontal banner list from the item's HomeWidget. The
 * holder keeps one tap listener and swaps it on every bind, and a tap goes through openBannerItem
 * to Navigator with the tapped entry. Rows whose widget is hidden are collapsed, and errors while
 * filling the row are logged instead of thrown.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth2.ViewUtils
import app.util.Navigator
import app.databinding.BannerBinding
import jd.CampaignItem
import app.items.BannerItem
import app.util.DimensionUtils
import com.qualaro.model.HomeWidget
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.widget.horizontalview.RecyclerItemClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object BannerDelegate {
    @JvmStatic
    fun createBannerDelegate(
        context: Context,
        activity: Activity?
    ): AdapterDelegate<List<CampaignItem>> {
        // The predicate sees every entry of the feed list; anything that is not a BannerItem is
        // left to other delegates, which is what lets the block below treat item as a BannerItem.
        return adapterDelegateViewBinding(
            BannerViewBinder,
            { item: Any?, items: List<*>?, position: Int -> item is BannerItem },
            block = fun AdapterDelegateViewBindingViewHolder<BannerItem, BannerBinding>.() { val holder = this
                // The tap listener of this holder's last bind, dropped on a rebind so one tap opens once.
                var tapListener: RecyclerItemClickListener? = null
                holder.bind { payloads: List<Any?>? ->
                    val widget: HomeWidget? = holder.item.widget
                    // With no widget the bind does nothing, so this recycled row keeps whatever
                    // content and visibility its previous bind left.
                    if (widget != null) {
                        if (widget.isShow) {
                            try {
                                holder.binding.titleWidget.bind(
                                    widget.title,
                                    widget.addOnConfig,
                                    widget.isShowTitle
                                )

                                // The banner entries are sized against the full display width, not
                                // the row's measured width.
                                holder.binding.bannerList.setData(
                                    holder.item.items,
                                    widget.addOnConfig,
                                    DimensionUtils.getDisplayWidth()
                                )
                                // Touch listeners are added, not set, so without this removal a
                                // recycled row would gain one more listener per bind.
                                tapListener?.let { holder.binding.bannerList.removeOnItemTouchListener(it) }
                                holder.binding.bannerList.addOnItemTouchListener(
                                    RecyclerItemClickListener
                                        (context) { view: View?, i: Int ->
                                            openBannerItem(
                                                activity,
                                                holder,
                                                context,
                                                widget,
                                                view,
                                                i
                                            )
                                        }.also { tapListener = it })
                            } catch (e: Exception) {
                               // A failure is logged without crashing, and the row is still made
                               // visible below, possibly with partial content.
                               MyApplicationKt.logException(e, false)
                                e.printStackTrace()
                            }


                            ViewUtils.setVisible(holder.itemView, true)
                        } else {

                            // A widget marked hidden collapses the whole row, not just its
                            // contents.
                            ViewUtils.setVisible(holder.itemView, false)
                        }


                    }
                }
            },
            layoutInflater = BannerInflater
        )
    }

    /**
     * Runs on a tap. The position indexes the holder's item list as it is at tap time, while
     * widget is the one captured when the listener was created.
     */
    private fun openBannerItem(
        activity: Activity?,
        holder: AdapterDelegateViewBindingViewHolder<BannerItem, BannerBinding>,
        context: Context,
        widget: HomeWidget,
        view: View?,
        i: Int
    ) {
        // Without an activity the tap is ignored; otherwise the entry goes to Navigator with the
        // "Banner" label and a true flag.
        activity?.let {
            Navigator.handleWidgetClick(
                holder.item.items[i],
                context,
                widget,
                it,
                "Banner",
                true
            )
        }
    }

    object BannerViewBinder :
        (LayoutInflater, ViewGroup) -> BannerBinding {
        override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): BannerBinding {
            // attachToParent is false because the RecyclerView attaches the row itself.
            return BannerBinding.inflate(layoutInflater, parent, false)
        }
    }

    object BannerInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            // Inflating from the parent's context gives the row the parent's theme.
            return LayoutInflater.from(parent.context)
        }

    }
}
