/*
 * Builds an expandable tree row from the shared NodeStyle layout and adds an arrow label after it;
 * the arrow's text follows the open state that toggle receives.
 */
package app.tree

import android.content.Context
import android.view.View
import android.widget.TextView
import com.unnamed.b.atv.model.TreeNode

/**
 * A category row that opens to its children; "+" turns to "-" while it is open.
 */
class CategoryNodeHolder(context: Context) : TreeNode.BaseNodeViewHolder<CategoryNodeHolder.Builder>(context) {
    class Builder(name: String, imageUrl: String) : NodeStyle(name, imageUrl)

    /**
     * Set only in createNodeView, so toggle must not run before the row exists; otherwise the
     * lateinit access throws.
     */
    private lateinit var arrow: TextView

    override fun createNodeView(node: TreeNode, value: Builder): View {
        val row = value.row(context, node.level, TextView(context))
        arrow = TextView(context)
        arrow.text = "+"
        row.addView(arrow)
        return row
    }

    override fun toggle(active: Boolean) {
        arrow.text = if (active) "-" else "+"
    }
}
