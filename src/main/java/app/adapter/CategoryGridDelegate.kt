/*
 * Builds an adapter delegate that shows a home-screen category grid row for list entries that are
 * CategoryGridItem instances. The binding inflater object creates the row's view binding, and the
 * layout inflater object supplies an inflater from the parent's context. The bind block fills the
 * title, an optional background color and the grid from the item's widget. A tap on a grid cell
 * goes through onCategoryItemClick, which passes the matching dynamic object to Navigator when an
 * activity is available.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import app.util.DimensionUtils
import jd.CampaignItem
import databinding.CategoryGridBinding
import homeitems.CategoryGridItem
import app.auth2.ColorUtil
import app.auth2.ViewUtils
import app.auth2.setVisible
import app.util.Navigator
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The activity may be null: rows still bind and show, but grid taps then do nothing.
 */
fun createCategoryGridDelegate(activity: Activity?): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding(
        CategoryGridBindingInflater,
        { item, _, _ -> item is CategoryGridItem },
        block = fun AdapterDelegateViewBindingViewHolder<CategoryGridItem, CategoryGridBinding>.() { val holder = this
            // This runs on every bind, including when a recycled holder gets a new item. When
            // widget is null nothing is touched, so the row keeps the visibility and content of
            // its previous item.
            holder.bind {
                val widget = holder.item.widget

                widget?.let {
                    if (it.isShow) {
                        holder.binding.twTitleWidget.bind(
                            widget.title,
                            widget.addOnConfig,
                            widget.isShowTitle
                        )
                        // Color.parseColor runs only after ColorUtil.isValidColor accepts the
                        // string, because parseColor throws on text it cannot parse. When the flag
                        // is off or the check fails, the row's previous background is left as it
                        // is.
                        val bgColor = it.addOnConfig
                            .optString("bgColor", AppConstants.EMPTY_STRING)
                        if (AppSettings.changeBackgroundColorOfWidgetsEnabled
                            && ColorUtil.isValidColor(bgColor)
                        )
                            ViewUtils.applyBackgroundColor(
                                holder.binding.layoutImageGrid,
                                Color.parseColor(bgColor)
                            )
                        val dynamicObjects = holder.item.dynamicObjects
                        holder.binding.gridWidget.setItems(
                            dynamicObjects,
                            widget.addOnConfig,
                            DimensionUtils.defaultGridSpacing()
                        )
                        // The listener captures this bind's dynamicObjects and widget, and uses
                        // the position it receives as an index into that same list.
                        holder.binding.gridWidget.setOnItemClickedListener { position: Int ->
                            onCategoryItemClick(
                                activity,
                                dynamicObjects,
                                widget,
                                position
                            )
                        }
                        holder.itemView.setVisible(true)
                    } else {
                        holder.itemView.setVisible(false)
                    }
                }
            }
        },
        layoutInflater = GridLayoutInflaterProvider
    )
}

private fun onCategoryItemClick(
    activity: Activity?,
    dynamicObjects: ArrayList<Any>,
    widget: HomeWidget,
    position: Int
) {
    // This throws if the entry at position is not a CategoryTarget, or if position falls outside
    // dynamicObjects.
    activity?.let {
        Navigator.handleWidgetClick(
            dynamicObjects[position] as CategoryTarget,
            it,
            widget,
            activity,
            "Category Grid", true
        )
    }
}

private object GridLayoutInflaterProvider :
    (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}

private object CategoryGridBindingInflater :
    (LayoutInflater, ViewGroup) -> CategoryGridBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): CategoryGridBinding {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        return CategoryGridBinding.inflate(layoutInflater, root, false)
    }
}
