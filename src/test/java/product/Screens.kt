/*
 * Helpers shared by the product tests. They provide a themed host activity, a way to drain the
 * main looper, a walk over a view tree, direct creation and binding of adapter rows, and a
 * RecyclerView that is already laid out. Helpers that depend on posted work call idle() before
 * returning.
 */
package product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import `in`.innersense.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain activity in the app's theme, to host the views and dialogs under test. */
fun screen(): FragmentActivity =
    Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

/**
 * Runs every task already due on the main looper, so that posted layout passes and callbacks
 * finish before the next assertion.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Every view of type T in this view's tree, in layout order. */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/**
 * Walks depth-first in pre-order: the view itself, then each child's subtree in child index order.
 * A view that is not a group yields only itself.
 */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** The adapter's row for position, created and bound as RecyclerView does it. */
fun <VH : androidx.recyclerview.widget.RecyclerView.ViewHolder> androidx.recyclerview.widget.RecyclerView.Adapter<VH>.row(parent: ViewGroup, position: Int): VH =
    onCreateViewHolder(parent, getItemViewType(position)).also { onBindViewHolder(it, position) }

/** A list on a fresh screen showing the adapter, laid out. */
fun shown(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>): androidx.recyclerview.widget.RecyclerView {
    val a = screen()
    return androidx.recyclerview.widget.RecyclerView(a).apply {
        // setContentView attaches the list and idle() runs the layout pass, so
        // findViewHolderForAdapterPosition can return holders afterwards.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(a); this.adapter = adapter; a.setContentView(this); idle()
    }
}
