package homewidget

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** The checkout widget. */
class CheckoutListItem(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget)
