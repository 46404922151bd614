package homewidget

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A banner with a countdown timer; everything it shows is in the widget's add-on config. */
class BannerListItem(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget)
