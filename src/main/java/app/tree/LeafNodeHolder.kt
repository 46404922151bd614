/*
 * Draws a childless tree row: createNodeView returns NodeStyle.row for the node's level with a
 * fresh label and, unlike CategoryNodeHolder, adds no arrow.
 */
package app.tree

import android.content.Context
import android.view.View
import android.widget.TextView
import com.unnamed.b.atv.model.TreeNode

/**
 * A category row without children; a tap opens the category.
 */
class LeafNodeHolder(context: Context) : TreeNode.BaseNodeViewHolder<LeafNodeHolder.Builder>(context) {
    class Builder(name: String, imageUrl: String) : NodeStyle(name, imageUrl)

    override fun createNodeView(node: TreeNode, value: Builder): View =
        value.row(context, node.level, TextView(context))
}
