package app.items

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** Live-video replays; the videos are read from the widget's data when bound. */
class ReplayItem(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget)
