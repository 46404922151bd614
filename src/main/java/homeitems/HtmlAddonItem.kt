package homeitems

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** An HTML add-on; its page is in the widget's add-on config. */
class HtmlAddonItem(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget)
