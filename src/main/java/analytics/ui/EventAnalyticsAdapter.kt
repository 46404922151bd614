/*
 * Displays each KeyValueItem of the given list as one row, with its key in the title view and its
 * value in the value view. The list is held by reference and read at bind time.
 */
package analytics.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.qualaro.robin.kotlin.data.model.response.KeyValueItem
import `in`.innersense.R

class EventAnalyticsAdapter(private val context: Context, private var items: ArrayList<KeyValueItem>) : RecyclerView.Adapter<EventAnalyticsAdapter.EventAnalyticsViewHolder>() {
    override fun onBindViewHolder(holder: EventAnalyticsViewHolder, position: Int) {
        val model = items[position]
        holder.titleView.setText(model.key)
        holder.valueView.setText(model.value)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EventAnalyticsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_analytics, parent, false))

    override fun getItemCount() = items.size

    class EventAnalyticsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: MaterialTextView = itemView.findViewById(R.id.eventAnalyticsKeyTextView)
        val valueView: MaterialTextView = itemView.findViewById(R.id.eventAnalyticsValueTextView)
    }
}
