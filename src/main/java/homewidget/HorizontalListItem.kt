package homewidget

import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A horizontally scrolling list; items are its entries. */
class HorizontalListItem(id: String, campaignId: String, widget: HomeWidget?, val items: List<CategoryTarget>) :
    CampaignItem(id, campaignId, widget)
