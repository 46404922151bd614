package app.adapter

import jd.CampaignItem
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.auth2.ViewUtils
import com.qualaro.model.AppSettings
import com.qualaro.robin.activity.HomeActivity
import databinding.CheckoutItemBinding
import homewidget.CheckoutListItem

/*
* Adapter delegate that shows the checkout widget
* */
object CheckoutDelegate {
    @JvmStatic
    fun createCheckoutDelegate(context: Context, isPrimary : Boolean): AdapterDelegate<List<CampaignItem>> {
        return adapterDelegateViewBinding<
                CheckoutListItem,                                   // View item type
                CampaignItem,                                       // Base item type of the list
                CheckoutItemBinding>(                               // View binding type
            CheckoutBinder,                                      // View binding inflater
            { item, _, _ -> item is CheckoutListItem },          // Predicate to check the view item compatibility
            block = {                                            // Adapter view binder
                val holder = this
                holder.bind {
                    val widget = holder.item.widget
                    // show or hide the item depending on the widget
                    if (widget != null) {
                        if (widget.isShow) {
                            // The context must be an Activity; any other context throws here and
                            // nothing in this binder catches it.
                            holder.binding.checkoutWidget.setup(context as Activity,context, widget, isPrimary)
                            // saving object of checkout widget
                            if(AppSettings.nativeCheckoutEnabled && isPrimary){
                                // Each bind of a primary checkout item replaces the static
                                // reference with this holder's view.
                                HomeActivity.checkoutWidget = holder.binding.checkoutWidget
                            }
                            ViewUtils.setVisible(holder.itemView, true)
                        } else {
                            ViewUtils.setVisible(holder.itemView, false)
                        }
                    }
                }
            },
            layoutInflater = CheckoutParentInflater              // Parent view inflater
        )


    }

    /**
     * Layout inflater and view binding factories
     */
    private object CheckoutParentInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(viewGroup: ViewGroup): LayoutInflater {
            return LayoutInflater.from(viewGroup.context)
        }
    }

    private object CheckoutBinder : (LayoutInflater, ViewGroup) -> CheckoutItemBinding {
        override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup): CheckoutItemBinding {
            // attachToParent is false because the RecyclerView attaches item views itself.
            return CheckoutItemBinding.inflate(inflater, viewGroup, false)
        }
    }




}
