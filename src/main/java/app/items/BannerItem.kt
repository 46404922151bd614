package app.items

import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A banner carousel; items are its banners in order. */
class BannerItem(id: String, campaignId: String, widget: HomeWidget?, val items: List<CategoryTarget>) :
    CampaignItem(id, campaignId, widget)
