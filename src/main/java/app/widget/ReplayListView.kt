/*
 * A vertical LinearLayout that holds one RecyclerView of replay cards. populate picks a grid or
 * sideways layout, works out card sizes and installs a new VideoAdapter. Taps reach whatever
 * listener is set when they happen, so setOnVideoClickListener may come before or after populate.
 */
package app.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualaro.model.CategoryTarget
import org.json.JSONObject

/**
 * Replays of live videos: a card per video with its thumbnail, name and, when showViewerCount is
 * set, its viewer count. With viewAll every video shows in a two-column grid, otherwise they
 * scroll sideways. A tap reports the video's position.
 */
class ReplayListView(
    context: Context,
    title: JSONObject,
    private val viewAll: Boolean,
    private val showViewerCount: Boolean
) : LinearLayout(context) {

    interface VideoClickListener {
        fun onVideoClick(position: Int)
    }

    private val list = RecyclerView(context)
    private var listener: VideoClickListener? = null

    init {
        orientation = VERTICAL
        // The title's "name" becomes the accessibility description; optString gives "" when the
        // key is missing.
        contentDescription = title.optString("name")
        // Nested scrolling is off, so the list takes no part in a scrolling parent's nested
        // scroll.
        list.isNestedScrollingEnabled = false
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Cards are 40% of screenWidth wide (half of it in the grid); the config's "aspectRatio"
     * (width / height, 0.5625 when missing) shapes the thumbnails.
     */
    fun populate(videos: List<CategoryTarget>, addOnConfig: JSONObject, screenWidth: Int) {
        // With screenWidth 1080, grid cards are 540 px wide and sideways cards 432 px.
        val width = if (viewAll) screenWidth / 2 else (screenWidth * 0.4).toInt()
        // A missing, non-numeric, zero or negative ratio falls back to 0.5625, so the division
        // below never uses 0; 432 / 0.5625 gives a 768 px thumbnail.
        val ratio = addOnConfig.optDouble("aspectRatio", 0.5625).takeIf { it > 0 } ?: 0.5625
        list.layoutManager = if (viewAll) GridLayoutManager(context, 2)
        else LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each call installs a new adapter with sizes fixed at that moment, so a changed
        // screenWidth needs another populate.
        list.adapter = VideoAdapter(videos, width, (width / ratio).toInt())
    }

    fun setOnVideoClickListener(listener: VideoClickListener) {
        this.listener = listener
    }

    private class VideoHolder(val card: LinearLayout, val thumbnail: ImageView, val name: TextView, val viewers: TextView) :
        RecyclerView.ViewHolder(card)

    private inner class VideoAdapter(
        private val videos: List<CategoryTarget>,
        private val width: Int,
        private val height: Int
    ) : RecyclerView.Adapter<VideoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
            val card = LinearLayout(parent.context)
            card.orientation = VERTICAL
            // Every card gets the computed fixed width; its height wraps the thumbnail and two
            // labels.
            card.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
            val thumbnail = ImageView(parent.context)
            thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            card.addView(thumbnail, LayoutParams(LayoutParams.MATCH_PARENT, height))
            val name = TextView(parent.context)
            card.addView(name)
            val viewers = TextView(parent.context)
            card.addView(viewers)
            return VideoHolder(card, thumbnail, name, viewers)
        }

        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val video = videos[position]
            // An empty liveVideoName falls back to the target's name.
            holder.name.text = video.liveVideoName.ifEmpty { video.name }
            holder.viewers.text = video.viewerCount
            // The count is hidden when showViewerCount is off or the count text is empty.
            holder.viewers.visibility = if (showViewerCount && video.viewerCount.isNotEmpty()) VISIBLE else GONE
            Glide.with(holder.thumbnail.context).load(video.thumbnailImage).into(holder.thumbnail)
            // The position is read at tap time; it can be NO_POSITION (-1) while the card is being
            // removed, so listeners should expect that value.
            holder.card.setOnClickListener { listener?.onVideoClick(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = videos.size
    }
}
