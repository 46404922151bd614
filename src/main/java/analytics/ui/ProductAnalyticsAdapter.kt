/*
 * Binds aggregation buckets to rows that show a label and a count. When a bucket has a label, that
 * label is shown in place of its key.
 */
package analytics.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.qualaro.robin.kotlin.data.model.response.AggregationBucket
import `in`.innersense.R

class ProductAnalyticsAdapter(private var items: ArrayList<AggregationBucket>, private var context: Context) : RecyclerView.Adapter<ProductAnalyticsAdapter.ProductAnalyticsViewHolder>() {
    override fun onBindViewHolder(holder: ProductAnalyticsViewHolder, position: Int) {
        val item = items[position]
        // An empty label falls back to the key paired with docCount. For example, label "" with
        // key "shoes" and docCount 4 shows "shoes" and "4". The label branch pairs the label with
        // labelDocCount, so each row's count always matches the name shown.
        if (item.label.isNotEmpty()) {
            holder.labelView.text = item.label
            holder.countView.text = item.labelDocCount.toString()
        } else {
            holder.labelView.text = item.key
            holder.countView.text = item.docCount.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductAnalyticsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product_analytics, parent, false)
        return ProductAnalyticsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ProductAnalyticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: MaterialTextView = itemView.findViewById(R.id.productAnalyticsLabelTextView)
        val countView: MaterialTextView = itemView.findViewById(R.id.productAnalyticsCountTextView)
    }
}
