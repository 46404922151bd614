/*
 * Extends CampaignItem with a slider's ordered products; items has no storage of its own and
 * returns products itself.
 */
package app.widgets

import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem
import jd.CampaignItem

/** A product slider; products are shown in order, one indicator each when paging. */
class ProductWidgetData(id: String, campaignId: String, widget: HomeWidget?, val products: List<OrderItem>) :
    CampaignItem(id, campaignId, widget) {
    val items: List<OrderItem> get() = products
}
