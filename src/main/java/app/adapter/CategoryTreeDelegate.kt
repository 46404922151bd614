/*
 * Supplies an adapter delegate that draws CategoryTreeWidget items in a List<CampaignItem>. The
 * delegate claims items by type, inflates CategoryTreeItemBinding through TreeInflaterFactory and
 * TreeBindingCreator, and binds through TreeDelegateInit.bindDelegate. Each bind reads the item's
 * home widget and sets the item's visibility, the container's height and its background from
 * addOnConfig.
 */
package app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.auth2.ColorUtil
import app.auth2.ViewUtils
import jd.CampaignItem
import app.databinding.CategoryTreeItemBinding
import app.util.DimensionUtils
import app.widget.CategoryTreeWidget
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal object CategoryTreeDelegate {
    fun create(): AdapterDelegate<List<CampaignItem>> =
        adapterDelegateViewBinding<CategoryTreeWidget, CampaignItem, CategoryTreeItemBinding>(
            viewBinding = TreeBindingCreator,
            on = { item, _, _ -> item is CategoryTreeWidget },
            block = TreeDelegateInit::bindDelegate,
            layoutInflater = TreeInflaterFactory,
        )

    internal object TreeInflaterFactory : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
    }

    private object TreeBindingCreator :
        (LayoutInflater, ViewGroup) -> CategoryTreeItemBinding {
        /**
         * attachToParent is false because the RecyclerView attaches the item view itself.
         */
        override fun invoke(
            layoutInflater: LayoutInflater,
            root: ViewGroup,
        ): CategoryTreeItemBinding = CategoryTreeItemBinding.inflate(layoutInflater, root, false)
    }

    private object TreeDelegateInit {
        fun bindDelegate(holder: AdapterDelegateViewBindingViewHolder<CategoryTreeWidget, CategoryTreeItemBinding>) {
            holder.bind {
                try {
                    // A null widget returns before visibility is touched, so the row keeps
                    // whatever a previous bind left.
                    val widget = holder.item.homeWidget()
                    if (widget == null) return@bind

                    if (!widget.isShow) {
                        ViewUtils.setVisible(holder.itemView, false)
                        return@bind
                    }

                    val config = widget.addOnConfig
                    // Example: {"height":120} passes 120 to DimensionUtils.toPx. No config, no
                    // key, or a non-numeric value passes 0.
                    val height =
                        if (config != null && config.has("height")) config.optInt("height", 0) else 0

                    // layoutParams is assigned back so the changed height takes effect on the
                    // view.
                    with(holder.binding.container) {
                        val lp = layoutParams
                        lp.height = DimensionUtils.toPx(height)
                        layoutParams = lp
                    }

                    // parseColor runs only after ColorUtil.isValidColor has accepted the same
                    // string.
                    val bgColor =
                        if (
                            config != null &&
                            config.has("bgColor") &&
                            ColorUtil.isValidColor(config.getString("bgColor"))
                        ) {
                            Color.parseColor(config.getString("bgColor"))
                        } else {
                            // Fully transparent, so a missing or rejected bgColor also clears
                            // a background left by an earlier bind.
                            Color.TRANSPARENT
                        }

                    holder.binding.container.setBackgroundColor(bgColor)
                    ViewUtils.setVisible(holder.itemView, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
