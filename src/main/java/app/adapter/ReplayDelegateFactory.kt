/*
 * Builds the adapter delegate for ReplayItem entries, turning the widget's JSON data into
 * CategoryTarget videos shown in a ReplayListView placed in the row's container. Each view holder
 * keeps its own builtItem, viewAll and showViewerCount across binds. A bind for the item already
 * built skips the work, while a new item, a hidden row or a failed build leads to a rebuild. Taps
 * on a video go to Navigator only when an activity was supplied.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import app.util.Navigator
import app.auth2.setVisible
import jd.CampaignItem
import app.databinding.ReplayWidgetBinding
import app.items.ReplayItem
import app.util.DimensionUtils
import app.util.JsonNameUtils
import app.widget.ReplayListView
import com.qualaro.model.CategoryTarget
import com.qualaro.robin.kotlin.MyApplicationKt
import org.json.JSONObject
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Creates a delegate adapter definition for the Replay widget
 */
fun createReplayDelegate(context: Context, activity: Activity?): AdapterDelegate<List<CampaignItem>> {
    return adapterDelegateViewBinding(
        ReplayBindingCreator,
        { item, items, position -> item is ReplayItem },
        block = fun AdapterDelegateViewBindingViewHolder<ReplayItem, ReplayWidgetBinding>.() {
            // The replay list is built once per item bound to this holder
            var builtItem: ReplayItem? = null
            // These two stay in the holder between builds: the defaults hold only for its first
            // build, and a config without the key keeps the value from the holder's previous
            // build.
            var viewAll = false
            var showViewerCount = true

            bind {
                // Once a build for this item has succeeded, later binds of it do nothing here.
                // Another item, or a hidden one, is bound anew.
                if (builtItem !== item) {
                    // The check above compares by identity, so a distinct ReplayItem instance is
                    // built anew even when it is equal to the last one.
                    val widget = item.widget
                    if (widget != null) {
                        // A hidden widget is not built, so the list is built on the first bind
                        // where it is shown.
                        if (widget.isShow) {
                            binding.apply {
                                // Any exception in this block is only printed, and the row is
                                // still made visible below.
                                try {
                                    titleWidget.bind(
                                        widget.title,
                                        widget.addOnConfig,
                                        widget.isShowTitle
                                    )

                                    // A value that getBoolean cannot read ends the whole build in
                                    // the outer catch.
                                    if (widget.addOnConfig.has("view_all")) {
                                        viewAll = widget.addOnConfig.getBoolean("view_all")
                                    }
                                    if (widget.addOnConfig.has("show_viewer_count")) {
                                        showViewerCount =
                                            widget.addOnConfig.getBoolean("show_viewer_count")
                                    }

                                    // viewAll and showViewerCount are fixed into the view at
                                    // construction, so they have to be read before this line.
                                    val view = ReplayListView(
                                        context,
                                        widget.title,
                                        viewAll,
                                        showViewerCount
                                    )
                                    // Filled by the loop below and captured by the click listener,
                                    // so it lives as long as the view does.
                                    val videos = ArrayList<CategoryTarget>()

                                    // Alias of the selected preference, stored as the replay widget type
                                    var personName = ""
                                    if (widget.addOnConfig.has("selected_preference")) {
                                        // A selected_preference that is not an object, or an alias
                                        // that fails to read, is only printed, and the build goes
                                        // on with personName unchanged.
                                        try {
                                            val persona =
                                                widget.addOnConfig.getJSONObject("selected_preference")
                                            if (persona.has("alias")) {
                                                personName = persona.getString("alias")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    // Video count from the config, 0 when missing
                                    val videoCount = if (widget.addOnConfig.has("video_count")) {
                                        // A video_count that is not an integer ends the whole
                                        // build in the outer catch rather than falling back to 0.
                                        widget.addOnConfig.getInt("video_count")
                                    } else {
                                        0
                                    }

                                    // Process video data
                                    for (j in 0 until widget.dataJSONArray.length()) {
                                        try {
                                            val jsonObject = widget.dataJSONArray.get(j) as JSONObject
                                            val videoItem = CategoryTarget()

                                            videoItem.name = JsonNameUtils.parseName(jsonObject)

                                            // Fields missing from the entry keep whatever
                                            // CategoryTarget starts with.
                                            if (jsonObject.has("thumbnail_image")) {
                                                videoItem.thumbnailImage =
                                                    jsonObject.getString("thumbnail_image")
                                            }
                                            if (jsonObject.has("value")) {
                                                videoItem.value = jsonObject.getString("value")
                                            }
                                            if (jsonObject.has("type")) {
                                                videoItem.type = jsonObject.getString("type")
                                            }
                                            if (jsonObject.has("start_time")) {
                                                videoItem.startTime =
                                                    jsonObject.getString("start_time")
                                            }
                                            if (jsonObject.has("end_time")) {
                                                videoItem.endTime = jsonObject.getString("end_time")
                                            }
                                            if (jsonObject.has("live_video_name")) {
                                                videoItem.liveVideoName =
                                                    jsonObject.getString("live_video_name")
                                            }
                                            if (jsonObject.has("viewer_count")) {
                                                videoItem.viewerCount =
                                                    jsonObject.getString("viewer_count")
                                            }
                                            if (jsonObject.has("translate_key")) {
                                                videoItem.translateKey =
                                                    jsonObject.getString("translate_key")
                                            }
                                            // This key is camel-case in the JSON, unlike the other
                                            // keys read here.
                                            if (jsonObject.has("reservationEnable")) {
                                                videoItem.reservationEnable =
                                                    jsonObject.getBoolean("reservationEnable")
                                            }

                                            // The same alias and count are copied into every video
                                            // of this widget.
                                            videoItem.replayWidgetType = personName
                                            videoItem.videoCount = videoCount

                                            videos.add(videoItem)
                                        } catch (e: Exception) {
                                            MyApplicationKt.logException(e, false)
                                            e.printStackTrace()
                                        }
                                    }

                                    // Populate the view
                                    view.populate(
                                        videos,
                                        widget.addOnConfig,
                                        DimensionUtils.getDisplayWidth()
                                    )

                                    // position indexes videos, the list given to populate, so it
                                    // counts only the entries that parsed; with a null activity,
                                    // taps are ignored.
                                    view.setOnVideoClickListener(object :
                                        ReplayListView.VideoClickListener {
                                        override fun onVideoClick(position: Int) {
                                            if (activity != null) Navigator.handleWidgetClick(
                                                videos[position],
                                                context,
                                                widget,
                                                activity,
                                                "Replay Live Video",
                                                true
                                            )
                                        }
                                    })

                                    // Clearing first keeps a single ReplayListView in the
                                    // container when the holder is rebuilt for another item.
                                    container.removeAllViews()
                                    container.addView(view)
                                    // Reached only when nothing above threw, so a failed build is
                                    // tried again on the next bind of the same item.
                                    builtItem = item
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // Show the view
                                itemView.setVisible(true)
                            }
                        } else {
                            // Hide the view
                            itemView.setVisible(false)
                            builtItem = null
                        }
                    }
                }
            }
        },
        layoutInflater = ReplayParentInflater
    )
}
