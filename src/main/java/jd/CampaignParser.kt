/*
 * Turns the store layout JSON into home feed items. parse reads the campaign id and hands the
 * categories to CategoryCache. It copies each widget object into a HomeWidget and lets item choose
 * the class by widget_type. entries, targets and product turn a widget's data array into the
 * CategoryTarget or OrderItem lists that some types need. Missing sections become empty JSON and
 * missing flags become true.
 */
package jd

import app.category.CategoryCache
import app.items.BannerItem
import app.items.CategoryItem
import app.items.ListItem
import app.items.ReplayItem
import app.items.SliderItem
import app.util.JsonNameUtils
import app.widget.CategoryTreeWidget
import app.widget.CategoryWidget
import app.widgets.ProductWidgetData
import app.widgets.ProductWidgetItem
import com.qualaro.model.CategoryTarget
import com.qualaro.model.HomeWidget
import com.qualaro.model.OrderItem
import homeitems.CategoryGridItem
import homeitems.HtmlAddonItem
import homewidget.BannerListItem
import homewidget.CheckoutListItem
import homewidget.HorizontalListItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the store layout that HomeRepository returns into feed items:
 * {"campaign_id", "categories": [category nodes], "widgets": [{"id", "widget_type", "addon_name",
 * "is_show", "show_title", "title": {}, "add_on_config": {}, "data": []}]}.
 * Widgets of an unknown type are left out.
 */
object CampaignParser {

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    @JvmStatic
    fun parse(layout: String): List<CampaignItem> = parse(JSONObject(layout))

    @JvmStatic
    fun parse(layout: JSONObject): List<CampaignItem> {
        val campaignId = layout.optString("campaign_id")
        // This is replaced on every parse before any widget is built. A layout without categories
        // leaves an empty array, not the previous campaign's categories.
        CategoryCache.json = layout.optJSONArray("categories") ?: JSONArray()
        val widgets = layout.optJSONArray("widgets") ?: JSONArray()
        val items = ArrayList<CampaignItem>()
        for (i in 0 until widgets.length()) {
            // Elements that are not objects are skipped, but i still counts them, so fallback ids
            // keep the array index.
            val json = widgets.optJSONObject(i) ?: continue
            val widget = HomeWidget()
            widget.widgetType = json.optString("widget_type")
            widget.addonName = json.optString("addon_name")
            // Both flags default to true, so a widget that omits them is shown with its title.
            widget.isShow = json.optBoolean("is_show", true)
            widget.isShowTitle = json.optBoolean("show_title", true)
            widget.title = json.optJSONObject("title") ?: JSONObject()
            widget.addOnConfig = json.optJSONObject("add_on_config") ?: JSONObject()
            widget.dataJSONArray = json.optJSONArray("data") ?: JSONArray()
            // Without an id, the index is used, so the third widget gets "2". A null from item,
            // meaning an unknown type, drops the widget; the rest keep layout order.
            item(json.optString("id", i.toString()), campaignId, widget)?.let { items.add(it) }
        }
        return items
    }

    /**
     * Matches widget_type exactly and case-sensitively. List-like types get their data parsed
     * here; the rest only keep the widget.
     */
    private fun item(id: String, campaignId: String, widget: HomeWidget): CampaignItem? {
        val data = widget.dataJSONArray
        return when (widget.widgetType) {
            "banner" -> BannerItem(id, campaignId, widget, targets(data))
            "countdown_banner" -> BannerListItem(id, campaignId, widget)
            "category_menu" -> CategoryItem(id, campaignId, widget, targets(data), CategoryCache.nodes(data))
            "category_grid" -> CategoryGridItem(id, campaignId, widget, ArrayList<Any>(targets(data)))
            "category_tree" -> CategoryTreeWidget(id, campaignId, widget)
            "category_widget" -> CategoryWidget(id, campaignId, widget)
            "checkout" -> CheckoutListItem(id, campaignId, widget)
            "horizontal_list" -> HorizontalListItem(id, campaignId, widget, targets(data))
            "html_addon" -> HtmlAddonItem(id, campaignId, widget)
            "list" -> ListItem(id, campaignId, widget, targets(data))
            "product_grid" -> entries(data).let { ProductWidgetItem(id, campaignId, widget, it, it.map(::product)) }
            "product_slider" -> ProductWidgetData(id, campaignId, widget, entries(data).map(::product))
            "replay" -> ReplayItem(id, campaignId, widget)
            "slider" -> SliderItem(id, campaignId, widget, targets(data))
            else -> null
        }
    }

    /**
     * Non-object elements are dropped, e.g. [{...}, 5, {...}] gives two entries, so indices here
     * can differ from the array's.
     */
    private fun entries(data: JSONArray): List<JSONObject> = (0 until data.length()).mapNotNull { data.optJSONObject(it) }

    /** Entries of {name, type, value, image_url}. */
    private fun targets(data: JSONArray): List<CategoryTarget> = entries(data).map {
        // type, value and imageUrl fall back to empty strings.
        val target = CategoryTarget()
        target.name = JsonNameUtils.parseName(it)
        target.type = it.optString("type")
        target.value = it.optString("value")
        target.imageUrl = it.optString("image_url")
        target
    }

    /** A product entry: {id, name, handle, image_url, price, images: [urls]}. */
    private fun product(entry: JSONObject): OrderItem {
        val product = OrderItem()
        product.productID = entry.optString("id")
        product.name = JsonNameUtils.parseName(entry)
        product.handle = entry.optString("handle")
        product.imageUrl = entry.optString("image_url")
        // The price stays text and is "0" when absent.
        product.sellingPrice = entry.optString("price", "0")
        val images = entry.optJSONArray("images") ?: JSONArray()
        // Each images element is read as a string and appended in order; without an images array,
        // none are added.
        for (i in 0 until images.length()) product.extraImages.add(OrderItem.ExtraImage(images.optString(i)))
        return product
    }
}
