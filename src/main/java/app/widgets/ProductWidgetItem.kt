package app.widgets

import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem
import jd.CampaignItem
import org.json.JSONObject

/** A product grid; entries are the widget's data entries and items the products read from them. */
class ProductWidgetItem(
    id: String,
    campaignId: String,
    widget: HomeWidget?,
    val entries: List<JSONObject>,
    val items: List<OrderItem>
) : CampaignItem(id, campaignId, widget)
