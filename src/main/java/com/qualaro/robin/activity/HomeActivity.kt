/*
 * Builds the home feed: a RecyclerView whose FeedAdapter gets the items CampaignParser makes from
 * the store layout. Two HomeRepository requests run, one for translations and one for store
 * details; each reports failure through MyApplicationKt.report and parses the body on success. The
 * store-details reply stores the add-on config before the rewards, push and telemetry setup runs,
 * then fills the feed and records countdown timers.
 */
package com.qualaro.robin.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics2.FirehoseTracker
import app.adapter.FeedAdapter
import app.auth.RetrofitProvider
import app.auth2.TokenCipher
import app.engage.RewardsAddon
import app.factory.ViewModelFactory
import app.repository.HomeRepository
import app.util.JsonNameUtils
import app.widget.WidgetTimer
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.HomeApi
import com.qualaro.robin.kotlin.ui.home.widgets.CheckoutWidget
import fcm.PushManager
import homewidget.BannerListItem
import jd.CampaignParser
import org.json.JSONObject
import viewmodels.WidgetTimerViewModel

/** The home screen: the store layout from HomeRepository, one feed row per widget. */
class HomeActivity : AppCompatActivity() {
    lateinit var feed: RecyclerView
    lateinit var adapter: FeedAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FeedAdapter(this, this)
        feed = RecyclerView(this)
        feed.layoutManager = LinearLayoutManager(this)
        feed.adapter = adapter
        setContentView(feed)
        val timerViewModel = ViewModelProvider(this, ViewModelFactory(this))[WidgetTimerViewModel::class.java]
        val api = RetrofitProvider.getRetrofit().create(HomeApi::class.java)
        // Both requests share this repository; a failure only reports, so no feed items or
        // translations are set.
        val repository = HomeRepository.create(api)
        // the store's texts in the selected language, for fetchTranslation
        repository.getTranslation(AppConstants.APP_ID).execute({ MyApplicationKt.report(it, false) }) { body ->
            JsonNameUtils.translations = JSONObject(body.string()).getJSONObject("data")
                .optJSONObject(JsonNameUtils.getselectedLanguage()) ?: JSONObject()
        }
        repository.getStoreDetails(AppConstants.APP_ID).execute({ MyApplicationKt.report(it, false) }) { body ->
            val layout = JSONObject(body.string())
            // the store's add-ons: rewards, in-house push and the telemetry that configures Firehose
            AppSettings.addonConfigJson = layout.optJSONObject("addon_config") ?: JSONObject()
            RewardsAddon.loadRewardConfig()
            PushManager.setupInHousePush(this)
            // optString gives an empty string when telemetry_token is missing, and optJSONObject
            // gives null when firehose_events is missing; both are passed on unchecked.
            TokenCipher().decryptToken(AppSettings.addonConfigJson.optString("telemetry_token"), true)
            FirehoseTracker.updateEventNames(AppSettings.addonConfigJson.optJSONObject("firehose_events"))
            val items = CampaignParser.parse(layout)
            adapter.items = items
            // each countdown widget's window is kept for the timers, under the widget's id and title
            items.filterIsInstance<BannerListItem>().filter { it.widget?.addOnConfig?.has("end_time") == true }
                .forEach { item ->
                    val widget = item.widget!!
                    // The widget!! above holds, since the filter kept only items whose add-on
                    // config has end_time, which needs a widget. Each timer carries the item id
                    // and app id; a missing name or start_time gives an empty string.
                    timerViewModel.insert(WidgetTimer(item.id, AppConstants.APP_ID, widget.title.optString("name"),
                        widget.addOnConfig.optString("start_time"), widget.addOnConfig.optString("end_time")))
                }
        }
    }

    /**
     * As a companion member, one value is shared by all instances and outlives any single
     * activity; this class never sets it.
     */
    companion object {
        /** The primary checkout widget of the feed, set when it is bound. */
        @JvmStatic
        var checkoutWidget: CheckoutWidget? = null
    }
}
