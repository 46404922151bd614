package homeitems

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A category grid; dynamicObjects holds its cells, each a CategoryTarget. */
class CategoryGridItem(id: String, campaignId: String, widget: HomeWidget?, val dynamicObjects: ArrayList<Any>) :
    CampaignItem(id, campaignId, widget)
