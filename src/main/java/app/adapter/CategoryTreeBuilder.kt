/*
 * Builds an AndroidTreeView of CategoryNode items, styled from a JSON config. buildTreeView
 * creates the rooted view and hands it to buildNodes, which recurses through childArray. An item
 * with children becomes a CategoryNodeHolder branch whose click goes to onNodeToggled, and an item
 * without children becomes a LeafNodeHolder leaf whose click goes to onLeafClicked. mExpandedNode
 * is shared by every toggle on one builder instance, so opening a branch can collapse branches
 * opened earlier. A leaf click collapses the tree and opens the item's target through Navigator.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import app.tree.CategoryNodeHolder
import app.tree.LeafNodeHolder
import app.util.Navigator
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import com.qualaro.model.CategoryNode
import com.qualaro.model.CategoryTarget
import com.qualaro.robin.kotlin.MyApplicationKt
import `in`.innersense.R
import org.json.JSONObject

class CategoryTreeBuilder {
    /**
     * Branches opened on this builder, in click order; only onNodeToggled changes it, and it lasts
     * as long as the builder.
     */
    private val mExpandedNode: ArrayList<TreeNode> = ArrayList<TreeNode>()

    /**
     * The style keys are parsed again on each recursive call, so every depth gets the same values.
     * A branch's children are built before the branch is added to root.
     */
    private fun buildNodes(
        tView: AndroidTreeView,
        root: TreeNode,
        items: List<CategoryNode>,
        context: Context,
        jsonObject: JSONObject,
    ) {
        /*For All CategoryNode */
        var hasItems: Boolean

        // Minus one and empty strings stand for keys absent from the config; leftPadding falls
        // back to 0.
        var fontSize = -1
        var fontType: String? = ""
        var textColor: String? = ""
        var itemHeight = -1
        var leftPadding = 0
        var childItemHeight = -1
        // A key of the wrong type throws at getInt or getString, and the catch keeps the values
        // already read. For example, with fontSize 14 and "item_height":"big", fontSize stays 14,
        // the later keys keep their defaults, and the nodes are still built.
        try {
            if (jsonObject.has("fontSize")) fontSize = jsonObject.getInt("fontSize")

            if (jsonObject.has("fontType")) fontType = jsonObject.getString("fontType")

            if (jsonObject.has("textColor")) textColor = jsonObject.getString("textColor")

            if (jsonObject.has("item_height")) itemHeight = jsonObject.getInt("item_height")

            if (jsonObject.has("left_padding")) leftPadding = jsonObject.getInt("left_padding")

            // This height is applied only to leaves.
            if (jsonObject.has("child_item_height")) {
                childItemHeight = jsonObject.getInt("child_item_height")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MyApplicationKt.logException(e, false)
        }
        for (item in items) {
            // An item is a branch exactly when childArray is non-empty, so an item whose
            // childArray is empty is drawn as a leaf.
            hasItems = item.childArray.isNotEmpty()
            if (hasItems) { // rendering category node
                val parent: TreeNode =
                    TreeNode(
                        CategoryNodeHolder.Builder(item.name, item.imageUrl)
                            .also {
                                it.fontSize = fontSize
                                it.fontType = fontType
                                it.textColor = textColor
                                it.itemHeight = itemHeight
                                it.leftPadding = leftPadding
                            },
                    ).setViewHolder(CategoryNodeHolder(context))
                val sectionItems = item.childArray
                buildNodes(tView, parent, sectionItems, context, jsonObject)
                parent.setClickListener { node: TreeNode, value: Any? -> this.onNodeToggled(tView, node, value) }
                root.addChild(parent)
            } else { // rendering leaf node
                val child: TreeNode =
                    TreeNode(
                        LeafNodeHolder.Builder(item.name, item.imageUrl)
                            .also {
                                it.fontSize = fontSize
                                it.fontType = fontType
                                it.textColor = textColor
                                it.itemHeight = itemHeight
                                // Example: item_height 48 with child_item_height 40 gives leaves a
                                // height of 40, while child_item_height 0 or a missing key keeps
                                // 48.
                                if (childItemHeight > 0) it.itemHeight = childItemHeight
                                it.leftPadding = leftPadding
                            },
                    ).setViewHolder(LeafNodeHolder(context))
                root.addChild(child)
                // The lambda captures this item, so the click reads its fields rather than the
                // node's value.
                child.setClickListener { node: TreeNode, value: Any? ->
                    this.onLeafClicked(tView, item, context, node, value)
                }
            }
        }
    }

    /**
     * mExpandedNode holds clicked nodes in click order. When isExpanded is true the node is dropped;
     * otherwise it is appended after the rules below.
     */
    private fun onNodeToggled(
        tView: AndroidTreeView,
        node: TreeNode,
        value: Any?,
    ) {
        if (node.isExpanded) {
            if (mExpandedNode.contains(node)) {
                mExpandedNode.remove(node)
            }
        } else {
            // A first-level node releases every remembered first-level node;
            // a deeper node releases the last remembered node unless that node is its parent
            if (mExpandedNode.size > 0) {
                // Example: with the list [A level 1, B level 2], clicking C at level 1 collapses
                // A, skips B, clears both, and then appends C, leaving [C].
                if (node.level == 1) {
                    for (previousNode in mExpandedNode) {
                        val level = previousNode.level
                        if (level == 1) {
                            tView.collapseNode(previousNode)
                        }
                    }
                    // Nodes whose level is not 1 are cleared from the list too.
                    mExpandedNode.clear()
                } else {
                    // Only the most recently added node is compared with the clicked node's parent.
                    val previousNode = mExpandedNode[mExpandedNode.size - 1]
                    // Example: with the list [A, B] where B is a child of A, clicking C under B
                    // keeps B open and gives [A, B, C]. Clicking C under A collapses and removes
                    // B, giving [A, C].
                    if (!(node.parent == null || node.parent == previousNode)) {
                        tView.collapseNode(previousNode)
                        mExpandedNode.remove(previousNode)
                    }
                }
            }
            // Appended on every click of an unexpanded node, including when the list was empty.
            mExpandedNode.add(node)
        }
    }

    private fun onLeafClicked(
        tView: AndroidTreeView,
        item: CategoryNode,
        context: Context,
        node: TreeNode,
        value: Any?,
    ) {
        tView.collapseAll()
        // The target copies name, type, value and imageUrl from the captured CategoryNode; the
        // fixed string "Category Tree" is the last argument.
        val categoryTarget = CategoryTarget()
        categoryTarget.setName(item.name)
        categoryTarget.setType(item.type)
        categoryTarget.setValue(item.value)
        categoryTarget.setImageUrl(item.imageUrl)
        // context must be an Activity; any other Context throws ClassCastException here, outside
        // any catch.
        Navigator.openTarget(
            context as Activity,
            context,
            categoryTarget,
            "Category Tree",
        )
    }

    /**
     * Always returns a view. If an exception is thrown, it is logged here and whatever was already
     * built is returned.
     */
    fun buildTreeView(
        context: Context,
        categories: List<CategoryNode>,
        config: JSONObject,
    ): AndroidTreeView {
        // Used only if creating the root or the rooted view throws; otherwise it is replaced by
        // the rooted view below.
        var tView = AndroidTreeView(context)
        try {
            val root = TreeNode.root()
            tView = AndroidTreeView(context, root)
            tView.setDefaultAnimation(true)
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom)
            // Nodes are added after the view is built on root. A failure in buildNodes outside its
            // own config parsing ends up in this catch, which returns a partly filled tree.
            buildNodes(tView, root, categories, context, config)
        } catch (e: Exception) {
            MyApplicationKt.logException(e, false)
            e.printStackTrace()
        }
        return tView
    }
}
