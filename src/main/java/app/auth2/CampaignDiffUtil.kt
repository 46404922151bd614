/*
 * Tells a list differ that two campaign items are the same item when their ids match and unchanged
 * when their campaignId matches; no other field is compared.
 */
package app.auth2

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import jd.CampaignItem

val campaignDiffCallback: DiffUtil.ItemCallback<CampaignItem> = object : DiffUtil.ItemCallback<CampaignItem>() {

 override fun areItemsTheSame(oldItem: CampaignItem, newItem: CampaignItem): Boolean {
  return oldItem.id == newItem.id
 }

 @SuppressLint("DiffUtilEquals")
 override fun areContentsTheSame(oldItem: CampaignItem, newItem: CampaignItem): Boolean {
  return oldItem.campaignId == newItem.campaignId
 }
}
