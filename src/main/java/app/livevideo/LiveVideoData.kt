/*
 * Gson-mapped reply listing the store's videos; every field has a default, so absent JSON keys
 * keep null or false.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/** Live and upcoming videos of the store. */
data class LiveVideoData(
    val status: String? = null,
    val videos: List<LiveVideo>? = null
) {
    data class LiveVideo(
        val id: String? = null,
        val title: String? = null,
        val thumbnail: String? = null,
        @SerializedName("stream_url") val streamUrl: String? = null,
        @SerializedName("start_time") val startTime: String? = null,
        @SerializedName("is_live") val isLive: Boolean = false
    )
}
