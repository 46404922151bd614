package app.items

import com.qualaro.model.CategoryNode
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** A category menu; items are the rows shown and nodes the same entries with their children. */
class CategoryItem(
    id: String,
    campaignId: String,
    widget: HomeWidget?,
    val items: List<CategoryTarget>,
    val nodes: List<CategoryNode>
) : CampaignItem(id, campaignId, widget)
