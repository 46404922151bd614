/*
 * Builds the list adapter delegate for a category menu row, claiming only CategoryItem entries. On
 * each bind it gives the category list a white background and margins taken from the widget
 * config, fills it with the item's entries and sets its click listener. A tap resolves the tapped
 * node in openCategoryItem. It then opens a typed target through Navigator, or starts a search by
 * the node's name when the leaf has no type. The context given to createCategoryDelegate is cast
 * to Activity on every tap, so it must be one.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.auth2.ViewUtils
import app.databinding.CategoryBinding
import jd.CampaignItem
import app.items.CategoryItem
import app.util.Navigator
import com.qualaro.model.CategoryNode
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.robin.activity.SearchResultsActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import `in`.innersense.R
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.json.JSONException

object CategoryDelegate {
    @JvmStatic
    fun createCategoryDelegate(context: Context): AdapterDelegate<List<CampaignItem>> {
        // Entries that are not a CategoryItem are left to other delegates, so the block can treat
        // item as a CategoryItem.
        return adapterDelegateViewBinding(
            CategoryViewBinder,
            { item: Any?, items: List<*>?, position: Int -> item is CategoryItem },
            block = fun AdapterDelegateViewBindingViewHolder<CategoryItem, CategoryBinding>.() { val holder = this
                holder.bind { payloads: List<Any?>? ->
                    val widget: HomeWidget? = holder.item.widget
                    // A missing widget leaves this recycled row as its last bind left it.
                    if (widget != null) {
                        if (widget.isShow) {
                            // The params are made fresh on each bind with zero margins, and if the
                            // config read fails these zero-margin params are still applied below.
                            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )

                            try {
                                // One padding value becomes all four margins. For example, 12
                                // gives a margin of 12 on every side, in pixels since setMargins
                                // takes pixels. A missing key gives 0.
                                val padding: Int = widget.addOnConfig.optInt("padding", 0)
                                holder.binding.categoryList.setBackground(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.color.white
                                    )
                                )
                                params.setMargins(padding, padding, padding, padding)
                            } catch (e: JSONException) {
                               MyApplicationKt.logException(e, false)
                                e.printStackTrace()
                            }

                            holder.binding.categoryList.setLayoutParams(params)
                            holder.binding.categoryList.setData(
                                holder.item.items,
                                widget
                            )
                            // Passing null removes the divider drawn between the list's rows.
                            holder.binding.categoryList.setDivider(null)

                            // The handler reads holder.item when the tap happens, so it follows
                            // whatever item the row is bound to at that moment.
                            holder.binding.categoryList.setOnItemClickListener(
                                AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                                    openCategoryItem(holder, context, parent, view, position, id)
                                })
                            ViewUtils.setVisible(holder.itemView, true)
                        } else {
                            ViewUtils.setVisible(holder.itemView, false)
                        }
                    }
                }
            },

            layoutInflater = CategoryInflater
        )
    }

    private fun openCategoryItem(
        holder: AdapterDelegateViewBindingViewHolder<CategoryItem, CategoryBinding>,
        context: Context,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val target = CategoryTarget()
        // The tapped position is looked up in the item's nodes list.
        val item: CategoryNode = holder.item.nodes[position]

        // Nodes that have children are not opened from here
        if (item.childArray.size > 0);
        else if (item.type.isEmpty()) {
            // A leaf without a target type navigates with an empty target, then opens search
            // results for the leaf's name.
            Navigator.openTarget(
                context as Activity,
                context,
                target,
                ""
            )
            // The node name serves as both toolbar title and search keyword, so a leaf named X
            // opens search results for X under the title X.
            val intent = Intent(
                context,
                SearchResultsActivity::class.java
            )
            intent.putExtra("toolbarTitle", item.name)
            intent.putExtra("keyword", item.name)
            context.startActivity(intent)
        } else {
            // Only typed leaves copy name, type and value into the target, which Navigator
            // receives with the "Category Menu" label.
            target.name = item.name
            target.type = item.type
            target.value = item.value

            Navigator.openTarget(
                context as Activity,
                context,
                target,
                "Category Menu"
            )
        }
    }

    object CategoryViewBinder : (LayoutInflater, ViewGroup) -> CategoryBinding {
        override fun invoke(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): CategoryBinding {
            // attachToParent is false because the RecyclerView attaches the row itself.
            return CategoryBinding.inflate(layoutInflater, parent, false)
        }
    }

    object CategoryInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            // Inflating from the parent's context gives the row the parent's theme.
            return LayoutInflater.from(parent.context)
        }

    }
}
