package jd

import com.qualaro.model.HomeWidget

/**
 * One row of the home feed: a widget of the store layout. id names the widget; campaignId names
 * the layout it came from, so a new campaign rebinds the row.
 */
abstract class CampaignItem(val id: String, val campaignId: String, val widget: HomeWidget?)
