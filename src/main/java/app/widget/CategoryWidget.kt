/*
 * A CampaignItem for the category tree itself; homeWidget() returns the base class's widget, which
 * may be null.
 */
package app.widget

import com.qualaro.model.HomeWidget
import jd.CampaignItem

/** The expandable category tree; its categories are the store's (AppSettings.getCategories()). */
class CategoryWidget(id: String, campaignId: String, widget: HomeWidget?) : CampaignItem(id, campaignId, widget) {
    fun homeWidget(): HomeWidget? = widget
}
