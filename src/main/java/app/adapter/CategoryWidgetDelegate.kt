/*
 * Supplies an adapter delegate for CategoryWidget items that rebuilds a category tree on every
 * bind. Each bind takes the categories from AppSettings.getCategories() and the styling from the
 * widget's addOnConfig, then puts the tree in the item's container. The Context given to create is
 * captured by the bind block and passed into CategoryTreeBuilder. A leaf click casts that Context
 * to Activity.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.auth2.ViewUtils
import jd.CampaignItem
import app.category.CategoryCache
import app.databinding.CategoryWidgetBinding
import app.widget.CategoryWidget
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.AppSettings

object CategoryWidgetDelegate {
    /**
     * The Context is held for as long as this delegate is used and is shared by every bind.
     */
    fun create(context: Context): AdapterDelegate<List<CampaignItem>> =
        adapterDelegateViewBinding<CategoryWidget, CampaignItem, CategoryWidgetBinding>(
            viewBinding = WidgetBindingCreator,
            on = { item, _, _ -> item is CategoryWidget },
            block = { bindDelegate(this, context) },
            layoutInflater = WidgetInflaterFactory,
        )

    private object WidgetInflaterFactory : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
    }

    private object WidgetBindingCreator :
        (LayoutInflater, ViewGroup) -> CategoryWidgetBinding {
        override fun invoke(
            layoutInflater: LayoutInflater,
            root: ViewGroup,
        ): CategoryWidgetBinding = CategoryWidgetBinding.inflate(layoutInflater, root, false)
    }

    private fun bindDelegate(
        holder: AdapterDelegateViewBindingViewHolder<CategoryWidget, CategoryWidgetBinding>,
        context: Context,
    ) {
        holder.bind {
            // A null widget returns without touching visibility or the previous tree.
            val widget = holder.item.homeWidget()
            if (widget == null) return@bind

            if (!widget.isShow) {
                ViewUtils.setVisible(holder.itemView, false)
                return@bind
            }

            val titleWidget = holder.binding.titleWidget
            val tree =
                titleWidget.run {
                    bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                    // Runs after the title is bound and before the categories are read to build
                    // the tree.
                    CategoryCache.refresh()
                    // A new builder is created on each bind, so the list of expanded nodes starts
                    // empty every time.
                    CategoryTreeBuilder().buildTreeView(context, AppSettings.getCategories(), widget.addOnConfig)
                }

            // The container holds one tree: a rebind replaces the tree of the last bind.
            holder.binding.container.removeAllViews()
            // tree.view is the AndroidTreeView's own view; index 0 puts it first in the container.
            holder.binding.container.addView(tree.view, 0)
            ViewUtils.setVisible(holder.itemView, true)
        }
    }
}
