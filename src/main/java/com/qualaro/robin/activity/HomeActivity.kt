package com.qualaro.robin.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FeedAdapter
import app.auth.RetrofitProvider
import app.factory.ViewModelFactory
import app.repository.HomeRepository
import app.widget.WidgetTimer
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.HomeApi
import com.qualaro.robin.kotlin.ui.home.widgets.CheckoutWidget
import homewidget.BannerListItem
import jd.CampaignParser
import viewmodels.WidgetTimerViewModel

/** The home screen: the store layout from HomeRepository, one feed row per widget. */
class HomeActivity : AppCompatActivity() {
    lateinit var feed: RecyclerView
    lateinit var adapter: FeedAdapter
    var timers: List<WidgetTimer> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FeedAdapter(this, this)
        feed = RecyclerView(this)
        feed.layoutManager = LinearLayoutManager(this)
        feed.adapter = adapter
        setContentView(feed)
        val timerViewModel = ViewModelProvider(this, ViewModelFactory(this))[WidgetTimerViewModel::class.java]
        timerViewModel.widgetTimers.observe(this) { timers = it }
        val api = RetrofitProvider.getRetrofit().create(HomeApi::class.java)
        HomeRepository.create(api).getStoreDetails(AppConstants.APP_ID).execute({ MyApplicationKt.report(it, false) }) { body ->
            val items = CampaignParser.parse(body.string())
            adapter.items = items
            // each countdown widget's window is kept for the timers
            items.filterIsInstance<BannerListItem>().mapNotNull { it.widget?.getAddOnConfig() }
                .filter { it.has("end_time") }
                .forEach { config ->
                    timerViewModel.insert(WidgetTimer(config.optString("widget_id"), AppConstants.APP_ID,
                        config.optString("title"), config.optString("start_time"), config.optString("end_time")))
                }
        }
    }

    companion object {
        /** The primary checkout widget of the feed, set when it is bound. */
        @JvmStatic
        var checkoutWidget: CheckoutWidget? = null
    }
}
