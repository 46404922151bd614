package app.items

import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** An image slider; items are its slides. */
class SliderItem(id: String, campaignId: String, widget: HomeWidget?, val items: List<CategoryTarget>) :
    CampaignItem(id, campaignId, widget)
