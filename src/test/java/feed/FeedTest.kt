/*
 * Exercises each row type of the home feed inside a running HomeActivity and checks where taps on
 * those rows lead. The activity is built once, lazily; it waits for the adapter to get items and
 * drops the item animator so that rebinds take effect at once. bound finds the first item of a
 * given class, scrolls to it, waits for its view holder and returns the holder's view binding.
 * filled waits for a container to get children. opens drains any activities already started,
 * performs a tap, and compares the next started intent's component and one string extra; a null
 * screen means nothing may start. show swaps in a parsed campaign and waits for the adapter to
 * reflect it, which the rebinding tests use to bind the same row twice.
 */
package feed

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.auth2.campaignDiffCallback
import app.databinding.BannerBinding
import app.databinding.CategoryBinding
import app.databinding.CategoryTreeItemBinding
import app.databinding.CategoryWidgetBinding
import app.databinding.ProductWidgetBinding
import app.databinding.ReplayWidgetBinding
import app.databinding.SliderWidgetBinding
import app.items.BannerItem
import app.items.CategoryItem
import app.items.ListItem
import app.items.ReplayItem
import app.items.SliderItem
import app.util.DimensionUtils
import app.widget.CategoryTreeWidget
import app.widget.CategoryWidget
import app.widget.ReplayListView
import app.widget.WidgetTimer
import app.widgets.ProductWidgetData
import app.widgets.ProductWidgetItem
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.qualaro.logging.database.LoggingDatabase
import com.qualaro.model.AppSettings
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.robin.activity.HTMLActivity
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.activity.SearchResultsActivity
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import databinding.BannerItemBinding
import databinding.CategoryGridBinding
import databinding.CheckoutItemBinding
import databinding.HorizontalListItemBinding
import databinding.HtmlAddonBinding
import databinding.TemplateTitleWidgetBinding
import grid.GridItem
import homeitems.CategoryGridItem
import homeitems.HtmlAddonItem
import homewidget.BannerListItem
import homewidget.CheckoutListItem
import homewidget.HorizontalListItem
import `in`.innersense.R
import items.DelegateItem
import jd.CampaignItem
import jd.CampaignParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logs.LogEventEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import productgrid.createProductDelegate
import testing.Backend
import testing.viewModel
import viewmodels.WidgetTimerViewModel
import java.time.Duration
import kotlin.concurrent.thread

/** The home feed's rows, drawn by their delegates from the seed layout, and where their taps lead. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The server URL without its trailing slash, so strings such as "$base/checkout" contain
     * exactly one slash.
     */
    private val base get() = Backend.server.url().toString().trimEnd('/')
    /**
     * Built on first use and shared by every test that touches it. It waits until the adapter has
     * rows, and a null item animator lets changed rows rebind without animation delays.
     */
    private val home: HomeActivity by lazy {
        Backend.server
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { h ->
            Backend.until { h.adapter.itemCount > 0 }
            h.feed.itemAnimator = null
        }
    }

    /**
     * Advances the main looper ten times by 20 ms each, 200 ms in all, so posted work and short
     * delays can run.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** The binding of the row of the first item of kind T, scrolled into view and laid out. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : CampaignItem, B : ViewBinding> bound(): B {
        // The feed must hold an item of kind T. With none, pos is -1.
        val pos = home.adapter.items.indexOfFirst { it is T }
        home.feed.scrollToPosition(pos)
        var holder: RecyclerView.ViewHolder? = null
        // The holder exists only after layout follows the scroll, so the lookup repeats until it
        // is non-null.
        Backend.until { holder = home.feed.findViewHolderForAdapterPosition(pos); holder != null }
        idle()
        // The cast assumes the row's delegate uses view binding. A wrong B surfaces as a
        // ClassCastException where the caller uses the result.
        return (holder as AdapterDelegateViewBindingViewHolder<*, B>).binding
    }

    /**
     * Adapters fill their lists after binding, so this waits until the group has at least one
     * child.
     */
    private fun <V : ViewGroup> filled(v: V): V = v.also { Backend.until { v.childCount > 0 } }

    private fun opens(screen: Class<*>?, extra: String = "keyword", value: String? = null, tap: () -> Unit) {
        // Reading nextStartedActivity consumes it, so this loop empties the queue. The next intent
        // read then belongs to this tap.
        while (shadowOf(home).nextStartedActivity != null) Unit
        tap()
        val next: Intent? = shadowOf(home).nextStartedActivity
        // Comparing class names covers both cases: when screen is null, both sides must be null,
        // meaning no activity started.
        assertEquals(screen?.name, next?.component?.className)
        // The extra is checked only when an expected value is given.
        if (value != null) assertEquals(value, next!!.getStringExtra(extra))
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when none is found.
     */
    private fun find(v: View, text: String): View? =
        if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * Walks up from the label to the nearest view with a click listener, because the label itself
     * may not carry one. It then clicks that view and idles.
     */
    private fun clickRow(tree: View, text: String) {
        var v: View = find(tree, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    @Test
    fun bannerCarouselOpensTheTappedBanner() {
        val list = filled(bound<BannerItem, BannerBinding>().bannerList)
        assertEquals("Summer sale", list.getChildAt(0).contentDescription)
        // The tap is sent to the whole list as touch events, so the list decides which banner was
        // hit.
        opens(SearchResultsActivity::class.java, "toolbarTitle", "Summer sale") { tap(list) }
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP at (5, 5), 50 ms apart, rather than performClick. This
     * exercises the view's touch handling.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun reboundBannerOpensOncePerTap() {
        val banner = """{"id": "b", "widget_type": "banner", "data": [{"name": "A", "type": "collection", "value": "men"}]}"""
        // The second show changes only the campaign id, so the same row is bound twice. A single
        // tap must then start exactly one activity.
        show(banner)
        show(banner, campaign = "t2")
        opens(SearchResultsActivity::class.java, value = "men") { tap(filled(bound<BannerItem, BannerBinding>().bannerList)) }
        // The one tap queued no second activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun countdownBannerShowsTheTimeLeftAndOpensItsTarget() {
        val widget = bound<BannerListItem, BannerItemBinding>().countDownTimerWidget
        // The second child holds the label followed by hours, minutes and seconds. The hours may
        // have any number of digits.
        assertTrue((widget.getChildAt(1) as TextView).text.matches(Regex("Ends in Hurry \\d+:\\d\\d:\\d\\d")))
        opens(SearchResultsActivity::class.java, value = "accessories") { widget.performClick() }
        // a row bound again to another countdown banner opens that banner's target
        fun countdown(value: String) = """{"id": "c", "widget_type": "countdown_banner", "add_on_config": {"end_time": "2030-01-01T00:00:00Z", "type": "collection", "value": "$value"}}"""
        // Binds the first countdown so the next show rebinds the same row, this time with target
        // women.
        show(countdown("men"))
        bound<BannerListItem, BannerItemBinding>()
        show(countdown("women"), campaign = "t2")
        opens(SearchResultsActivity::class.java, value = "women") { bound<BannerListItem, BannerItemBinding>().countDownTimerWidget.performClick() }
    }

    @Test
    fun categoryMenuOpensResultsForALeafOnly() {
        val list = bound<CategoryItem, CategoryBinding>().categoryList
        assertEquals("Men", (list.adapter.getView(1, null, list) as TextView).text)
        // Position 0 opens nothing because it is a parent entry. Position 1, Men, is a leaf and
        // opens results for men.
        opens(null) { list.performItemClick(null, 0, 0) }
        opens(SearchResultsActivity::class.java, value = "men") { list.performItemClick(null, 1, 1) }
    }

    @Test
    fun categoryGridOpensTheTappedCategory() {
        val grid = filled(bound<CategoryGridItem, CategoryGridBinding>().gridWidget)
        // The seed grid holds four categories. The third cell is shirts.
        assertEquals(4, grid.adapter!!.itemCount)
        opens(SearchResultsActivity::class.java, value = "shirts") { grid.getChildAt(2).performClick() }
    }

    @Test
    fun categoryTreeContainerTakesItsHeightAndColour() {
        val container = bound<CategoryTreeWidget, CategoryTreeItemBinding>().container
        // The configured height of 300 goes through DimensionUtils.toPx before the comparison.
        assertEquals(DimensionUtils.toPx(300), container.layoutParams.height)
        assertEquals(Color.parseColor("#FAFAFA"), (container.background as ColorDrawable).color)
    }

    @Test
    fun categoryTreeExpandsAParentAndOpensALeaf() {
        // Binds the row once, then notifies a change so it is bound a second time.
        bound<CategoryWidget, CategoryWidgetBinding>()
        home.adapter.notifyItemChanged(home.adapter.items.indexOfFirst { it is CategoryWidget })
        val container = bound<CategoryWidget, CategoryWidgetBinding>().container
        // A single child after the rebind shows the tree was replaced, not added next to the old
        // one.
        assertEquals(1, container.childCount)
        val tree = container.getChildAt(0)
        // Dresses sits under Women and stays out of the view until Women is expanded.
        assertNull(find(tree, "Dresses"))
        // Clicking a parent only expands it and starts no activity.
        opens(null) { clickRow(tree, "Women") }
        // The leaf Dresses opens results titled with its name, while Accessories opens results for
        // its value.
        opens(SearchResultsActivity::class.java, "toolbarTitle", "Dresses") { clickRow(tree, "Dresses") }
        opens(SearchResultsActivity::class.java, value = "accessories") { clickRow(tree, "Accessories") }
    }

    @Test
    fun checkoutButtonOpensTheCheckoutPage() {
        val button = bound<CheckoutListItem, CheckoutItemBinding>().checkoutWidget.getChildAt(0) as Button
        assertEquals("Your cart", button.text)
        // The checkout target resolves against the server base into the browser's url extra.
        opens(BrowserActivity::class.java, "url", "$base/checkout") { button.performClick() }
    }

    @Test
    fun horizontalListOpensTheTappedProduct() {
        val list = filled(bound<HorizontalListItem, HorizontalListItemBinding>().horizontalRecyclerView)
        // Takes the second card, whose second child is the product title.
        val card = list.getChildAt(1) as LinearLayout
        assertEquals("Oxford shirt", (card.getChildAt(1) as TextView).text)
        opens(SearchResultsActivity::class.java, value = "p3") { card.performClick() }
    }

    @Test
    fun htmlAddonShowsItsHtmlAndRoutesTapsAndLinks() {
        val web = bound<HtmlAddonItem, HtmlAddonBinding>().webView
        // The shadow keeps the data passed to the last loadDataWithBaseURL, which must contain the
        // add-on's HTML.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<p>Free shipping over 50</p>"))
        // Without multi_click, a tap anywhere on the web view opens the add-on's own target.
        opens(SearchResultsActivity::class.java, value = "women") { web.performClick() }

        val pos = home.adapter.items.indexOfFirst { it is HtmlAddonItem }
        // Turning on multi_click and rebinding makes plain taps inert. Links inside the HTML then
        // choose the target through the web view client.
        home.adapter.items[pos].widget!!.addOnConfig.put("multi_click", true)
        home.adapter.notifyItemChanged(pos)
        // The client is read after the rebind, since multi_click changes which client is
        // installed.
        val client = shadowOf(bound<HtmlAddonItem, HtmlAddonBinding>().webView).webViewClient
        opens(null) { web.performClick() }
        // A minimal main-frame GET request with a user gesture. It carries only the URL under
        // test.
        fun link(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        opens(SearchResultsActivity::class.java, value = "men") {
            assertTrue(client.shouldOverrideUrlLoading(web, link("vjr://open?type=collection&value=men")))
        }
        // Without a value, the same link opens nothing.
        opens(null) { client.shouldOverrideUrlLoading(web, link("vjr://open?type=collection")) }
        // An ordinary https link opens in BrowserActivity with the link as its url extra.
        opens(BrowserActivity::class.java, "url", "https://shop.example/a") {
            client.shouldOverrideUrlLoading(web, link("https://shop.example/a"))
        }
        home.adapter.items[pos].widget!!.addOnConfig.put("multi_click", false)
        home.adapter.notifyItemChanged(pos)
        // Turning multi_click off again installs a plain WebViewClient, which is checked by its
        // simple class name.
        assertEquals("WebViewClient", shadowOf(bound<HtmlAddonItem, HtmlAddonBinding>().webView).webViewClient.javaClass.simpleName)
    }

    /** Replaces the feed with the given widgets. */
    private fun show(vararg widgets: String, campaign: String = "t") {
        // The widgets are joined into one JSON array under the given campaign id, and the parsed
        // items are set on the adapter directly.
        home.adapter.items = CampaignParser.parse("""{"campaign_id": "$campaign", "widgets": [${widgets.joinToString()}]}""")
        // The wait assumes each widget parses into exactly one item. Checking the first campaign
        // id keeps a show that differs only by campaign from matching the old feed.
        Backend.until { home.adapter.itemCount == widgets.size && home.adapter.items[0].campaignId == campaign }
    }

    @Test
    fun rowsFollowTheirConfigAndTargetsOpenTheScreenOfTheirType() {
        // The banner is set to hidden; the HTML add-on loads from a URL; and the grid cells are of
        // types html, home, an unknown page type, and one with no type.
        show("""{"id": "b", "widget_type": "banner", "is_show": false, "data": [{"name": "Gone", "type": "collection", "value": "men"}]}""",
            """{"id": "h", "widget_type": "html_addon", "add_on_config": {"type": "url", "value": "", "loadFromUrl": true, "url": "https://shop.example/news"}}""",
            """{"id": "g", "widget_type": "category_grid", "data": [{"name": "Page", "type": "html", "value": "<b>Hi</b>"},
                {"name": "Home", "type": "home"}, {"name": "Odd", "type": "page", "value": "x"}, {"name": "Bare", "value": "p9"}]}""")
        val banner = bound<BannerItem, BannerBinding>()
        assertEquals(View.GONE, banner.root.visibility)
        // A hidden banner stays gone and its list gets no adapter.
        assertNull(banner.bannerList.adapter)
        assertEquals("https://shop.example/news", shadowOf(bound<HtmlAddonItem, HtmlAddonBinding>().webView).lastLoadedUrl)
        val grid = filled(bound<CategoryGridItem, CategoryGridBinding>().gridWidget)
        opens(HTMLActivity::class.java, "html", "<b>Hi</b>") { grid.getChildAt(0).performClick() }
        opens(HomeActivity::class.java) { grid.getChildAt(1).performClick() }
        opens(null) { grid.getChildAt(2).performClick() }
        // A cell with no type opens results with type product for its value.
        opens(SearchResultsActivity::class.java, "type", "product") { grid.getChildAt(3).performClick() }
    }

    @Test
    fun widgetSettingsColourTheHorizontalListAndShowItsArrows() {
        // These are global settings, so finally turns them off again to keep other tests
        // unaffected.
        AppSettings.changeBackgroundColorOfWidgetsEnabled = true
        AppSettings.showArrowsOnSliderWidgets = true
        try {
            // Six products give the list room to scroll once the right arrow is clicked.
            show("""{"id": "h", "widget_type": "horizontal_list", "add_on_config": {"bgColor": "#000000", "bgAlpha": 80},
                "data": [${(1..6).joinToString { """{"name": "P$it", "type": "product", "value": "p$it"}""" }}]}""")
            val row = bound<HorizontalListItem, HorizontalListItemBinding>()
            val list = filled(row.horizontalRecyclerView)
            // With the black bgColor, the test expects the card title text to be white.
            assertEquals(Color.WHITE, ((list.getChildAt(0) as LinearLayout).getChildAt(1) as TextView).currentTextColor)
            // bgAlpha 80 is applied as the list background's alpha, with a tolerance of 1.
            assertEquals(80f, list.background.alpha.toFloat(), 1f)
            assertEquals(Color.BLACK, (row.delegateDynamicListParent.background as ColorDrawable).color)
            assertEquals(View.VISIBLE, row.imgRightNavigation.visibility)
            // Clicking the right arrow must move the first visible position past 0.
            row.imgRightNavigation.performClick()
            idle()
            assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
        } finally {
            AppSettings.changeBackgroundColorOfWidgetsEnabled = false
            AppSettings.showArrowsOnSliderWidgets = false
        }
    }

    @Test
    fun simpleListOpensTheTappedPage() {
        val list = bound<ListItem, CategoryBinding>().list
        assertEquals("Returns", (list.adapter.getView(1, null, list) as TextView).text)
        val margins = list.layoutParams as LinearLayout.LayoutParams
        // The top margin is 8 raw pixels, while the start margin is 16 converted by toPx.
        assertEquals(listOf(8, DimensionUtils.toPx(16)), listOf(margins.topMargin, margins.marginStart))
        opens(BrowserActivity::class.java, "url", "$base/pages/shipping") { list.performItemClick(null, 0, 0) }
    }

    @Test
    fun productGridOpensTheTappedProduct() {
        val card = filled(bound<ProductWidgetItem, ProductWidgetBinding>().recyclerView).getChildAt(0) as LinearLayout
        assertEquals("Linen dress", (card.getChildAt(1) as TextView).text)
        opens(SearchResultsActivity::class.java, value = "p1") { card.performClick() }
        // The card's fourth child opens results titled with the product name instead of opening by
        // id.
        opens(SearchResultsActivity::class.java, "toolbarTitle", "Linen dress") { card.getChildAt(3).performClick() }
        // a grid and a slider without add-on config still open the tapped product
        for (kind in listOf(ProductWidgetItem::class.java, ProductWidgetData::class.java)) {
            // Clears addOnConfig on the item and notifies the change, so the row rebinds with no
            // config.
            val pos = home.adapter.items.indexOfFirst { kind.isInstance(it) }
            home.adapter.items[pos].widget!!.addOnConfig = null
            home.adapter.notifyItemChanged(pos)
        }
        // Only the target screen is checked here, not an extra.
        opens(SearchResultsActivity::class.java) { filled(bound<ProductWidgetItem, ProductWidgetBinding>().recyclerView).getChildAt(0).performClick() }
        opens(SearchResultsActivity::class.java) { filled(bound<ProductWidgetData, ProductWidgetBinding>().recyclerView).getChildAt(0).performClick() }
    }

    @Test
    fun productImagePagerHasAPagePerImageOnTheGridOnly() {
        val grid = filled(bound<ProductWidgetItem, ProductWidgetBinding>().recyclerView).getChildAt(0) as LinearLayout
        val images = filled(grid.getChildAt(0) as RecyclerView)
        val width = app.resources.displayMetrics.widthPixels
        // On the grid, an image is half the screen width tall.
        assertEquals(width / 2, (images.getChildAt(0) as ViewGroup).getChildAt(0).layoutParams.height)
        val slider = filled(bound<ProductWidgetData, ProductWidgetBinding>().recyclerView).getChildAt(0) as LinearLayout
        try {
            // With multiple images on the grid enabled, the grid pager has two pages. The slider
            // still has one full-width-tall page.
            AppSettings.multipleProductImagesOnGrid = true
            assertEquals(2, images.adapter!!.itemCount)
            val page = filled(slider.getChildAt(0) as RecyclerView)
            assertEquals(1, page.adapter!!.itemCount)
            assertEquals(width, (page.getChildAt(0) as ViewGroup).getChildAt(0).layoutParams.height)
        } finally {
            AppSettings.multipleProductImagesOnGrid = false
        }
        // Tapping an image inside the pager still opens the product.
        opens(SearchResultsActivity::class.java, value = "p1") { (images.getChildAt(0) as ViewGroup).getChildAt(0).performClick() }
    }

    @Test
    fun productSliderShowsAnIndicatorPerProductAndOpensTheTapped() {
        val binding = bound<ProductWidgetData, ProductWidgetBinding>()
        // The slider shows one indicator per product, two in the seed layout. The first card opens
        // p5.
        assertEquals(View.VISIBLE, binding.indicatorLayoutContainer.visibility)
        assertEquals(2, binding.indicatorLayoutContainer.childCount)
        val card = filled(binding.recyclerView).getChildAt(0)
        opens(SearchResultsActivity::class.java, value = "p5") { card.performClick() }
    }

    @Test
    fun pagedProductSliderIsRedrawnForANewCampaign() {
        // Builds a paging slider with n products whose ids run from p1 to pn.
        fun slider(n: Int) = """{"id": "s", "widget_type": "product_slider", "add_on_config": {"paging": true},
            "data": [${(1..n).joinToString { """{"id": "p$it", "name": "P$it"}""" }}]}"""
        show(slider(2))
        assertEquals(2, bound<ProductWidgetData, ProductWidgetBinding>().indicatorLayoutContainer.childCount)
        // Three products under a new campaign must redraw the indicators as three rather than keep
        // the old two.
        show(slider(3), campaign = "t2")
        val row = bound<ProductWidgetData, ProductWidgetBinding>()
        assertEquals(3, row.indicatorLayoutContainer.childCount)
        opens(SearchResultsActivity::class.java, value = "p1") { filled(row.recyclerView).getChildAt(0).performClick() }
    }

    @Test
    fun replaysShowTheNewestVideoAndPlayIt() {
        // The container holds a ReplayListView, whose first child is the list of video cards.
        val view = filled(bound<ReplayItem, ReplayWidgetBinding>().container).getChildAt(0) as ReplayListView
        val card = filled(view.getChildAt(0) as RecyclerView).getChildAt(0) as LinearLayout
        assertEquals("Dress week", (card.getChildAt(1) as TextView).text)
        // The first card is the newest replay, Dress week. It opens its mp4 in the browser.
        opens(BrowserActivity::class.java, "url", "$base/media/rp4.mp4") { card.performClick() }
        // a row bound again to another replay widget shows only that widget's videos
        fun replay(name: String) = """{"id": "r", "widget_type": "replay", "data": [{"name": "$name", "type": "url", "value": "$base/media/$name.mp4"}]}"""
        show(replay("Old"))
        bound<ReplayItem, ReplayWidgetBinding>()
        show(replay("New"), campaign = "t2")
        val container = bound<ReplayItem, ReplayWidgetBinding>().container
        // The rebind must replace the old replay view, leaving exactly one child.
        assertEquals(1, container.childCount)
        val newCard = filled(filled(container.getChildAt(0) as ReplayListView).getChildAt(0) as RecyclerView).getChildAt(0) as LinearLayout
        assertEquals("New", (newCard.getChildAt(1) as TextView).text)
    }

    @Test
    fun sliderOpensTheTappedSlide() {
        val slider = filled(bound<SliderItem, SliderWidgetBinding>().slider)
        assertEquals("Look 1", slider.getChildAt(0).contentDescription)
        opens(SearchResultsActivity::class.java, value = "p2") { slider.getChildAt(0).performClick() }
    }

    @Test
    fun feedRowsAreMatchedByIdAndRedrawnForANewCampaign() {
        // The layout has three widgets, but the parser keeps two and drops the unknown type.
        val layout = """{"campaign_id": "a", "widgets": [{"id": "w1", "widget_type": "slider"}, {"id": "w2", "widget_type": "list"}, {"id": "w3", "widget_type": "mystery"}]}"""
        val old = CampaignParser.parse(layout)
        assertEquals(2, old.size)
        val new = CampaignParser.parse(layout.replace("\"a\"", "\"b\""))
        // Items match by widget id across campaigns, so w1 matches w1 but not w2.
        assertTrue(campaignDiffCallback.areItemsTheSame(old[0], new[0]))
        assertFalse(campaignDiffCallback.areItemsTheSame(old[0], new[1]))
        assertTrue(campaignDiffCallback.areContentsTheSame(old[0], CampaignParser.parse(layout)[0]))
        // A fresh parse of the same layout has equal contents. The same widget under a new
        // campaign does not.
        assertFalse(campaignDiffCallback.areContentsTheSame(old[0], new[0]))
    }

    @Test
    fun widgetTimerIsSavedThenUpdatedForTheSameWindow() {
        // Queries Room on the IO dispatcher, blocking until it returns pairs of widget id and
        // title.
        fun rows(start: String, end: String) = runBlocking(Dispatchers.IO) {
            RobinDatabase.getInstance(app).widgetTimerDao().findTimers(start, end).map { it.widgetId to it.title }
        }
        // Touching home starts the feed. The test then expects a Flash deal timer for w2 to be
        // saved within the queried window.
        home
        Backend.until { rows("", "2030-01-01T00:00:00Z") == listOf("w2" to "Flash deal") }
        val model = viewModel<WidgetTimerViewModel>()
        runBlocking {
            // Inserts w2 again and a new w9 with another window. join waits for each insert to
            // finish.
            model.insert(WidgetTimer("w2", "1001", "Flash deal", "t-start", "t-end")).join()
            model.insert(WidgetTimer("w9", "1001", "Last call", "t-start", "t-end")).join()
        }
        // Only w9 is found for the new window, so the repeated w2 added no row there.
        assertEquals(listOf("w9" to "Last call"), rows("t-start", "t-end"))
    }

    @Test
    fun dataBindingInflatesAMappedLayout() {
        // Inflating through DataBindingUtil requires a generated binding for the layout, whose
        // root must be a LinearLayout.
        val binding = DataBindingUtil.inflate<TemplateTitleWidgetBinding>(LayoutInflater.from(app), R.layout.template_title_widget, null, false)
        assertTrue(binding.root is LinearLayout)
    }

    @Test
    fun loggingDatabaseStoresEvents() {
        var logged = emptyList<LogEventEntity>()
        // Room refuses main-thread queries by default, so the insert and the read run on a
        // separate thread that is joined before the assertion.
        thread {
            val dao = LoggingDatabase.getDatabase(app).eventDao()
            dao.insert(LogEventEntity(5, "opened"))
            logged = dao.getAll()
        }.join()
        // Checks only the last row, since earlier events may already be stored.
        assertEquals("opened", logged.last().eventLog)
    }

    @Test
    fun staticProductGridRowIsDrawn() {
        // A standalone adapter with only the product delegate and one empty DelegateItem,
        // independent of the feed.
        val adapter = ListDelegationAdapter<List<GridItem>>(createProductDelegate()).apply { items = listOf(DelegateItem()) }
        val holder = adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertTrue(holder.itemView is LinearLayout)
    }
}
