/*
 * Lists push notification statistics, one row per PushNotificationStats: title, body, device and
 * open counts, click-through rate, campaign and send date. The backing list starts empty and is
 * exposed through items. Callers fill that list and then notify the adapter so RecyclerView
 * redraws. The last row also shows a progress bar as a loading indicator at the end of the list.
 */
package analytics.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.qualaro.robin.kotlin.data.model.response.PushNotificationStats
import `in`.innersense.R

class PushNotificationAnalyticsAdapter(private val context: Context) : RecyclerView.Adapter<PushNotificationAnalyticsAdapter.PushNotificationAnalyticsViewHolder>() {
    private var mData: MutableList<PushNotificationStats> = ArrayList()
    /**
     * Returns the live list rather than a copy, so any edit made through it changes what the
     * adapter binds.
     */
    val items: MutableList<PushNotificationStats>
        get() = mData

    override fun onBindViewHolder(holder: PushNotificationAnalyticsViewHolder, position: Int) {
        val model = mData[position]
        // The title row is hidden when head.en is null or empty, and the body padding is set in
        // pixels; a titled row has the layout's body without padding.
        if (model.head.en.isNullOrEmpty()) {
            holder.titleView.visibility = View.GONE
            holder.bodyView.setPadding(5, 0, 5, 5)
        } else {
            holder.titleView.visibility = View.VISIBLE
            holder.bodyView.setPadding(0, 0, 0, 0)
            holder.titleView.text = model.head.en
        }
        holder.bodyView.text = model.body.en
        holder.totalDeviceView.text = model.total_device
        holder.openView.text = model.total_open
        // Appends a space and a percent sign, so a ctr of 12.5 shows as "12.5 %".
        holder.ctrView.text = "${model.ctr} %"
        // Each visibility branch sets the state both ways because recycled holders keep the
        // previous row's settings. INVISIBLE still reserves the icon's space, unlike GONE.
        if (model.campaign_name.isNullOrEmpty()) {
            holder.campaignImageView.visibility = View.INVISIBLE
        } else {
            holder.campaignImageView.visibility = View.VISIBLE
        }
        holder.campaignNameView.text = model.campaign_name
        holder.sentDateView.text = model.sent_date
        // Only the final position shows the loader. With 10 items, row 9 shows it and rows 0 to 8
        // hide it.
        if (position == mData.size - 1) {
            holder.progressBar.visibility = View.VISIBLE
        } else {
            holder.progressBar.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PushNotificationAnalyticsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pushnotification_analytics, parent, false))

    override fun getItemCount(): Int {
        return mData.size
    }

    class PushNotificationAnalyticsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsTitleTextView)
        val bodyView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsBodyTextView)
        val totalDeviceView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsTotalDeviceTextView)
        val openView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsOpenTextView)
        val ctrView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsCTRTextView)
        val campaignNameView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsCampaignTextView)
        val sentDateView: MaterialTextView = itemView.findViewById(R.id.pushNotificationAnalyticsDateTimeTextView)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pushnotificationitemlistloader)
        val campaignImageView: ImageView = itemView.findViewById(R.id.pushNotificationAnalyticsCampaignTextimage)
    }
}
