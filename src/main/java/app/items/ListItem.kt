package app.items

import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A simple list; items are its rows. */
class ListItem(id: String, campaignId: String, widget: HomeWidget?, val items: List<CategoryTarget>) :
    CampaignItem(id, campaignId, widget)
