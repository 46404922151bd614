/*
 * A CampaignItem for the tree's container row; homeWidget() returns the base class's widget, which
 * may be null.
 */
package app.widget

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** The container row of the category tree. */
class CategoryTreeWidget(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget) {
    fun homeWidget(): HomeWidget? = widget
}
