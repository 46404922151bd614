package request

import com.google.gson.annotations.SerializedName

/** One in-house push event of a registered device. */
data class TrackEventRequest(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_value") val eventValue: String,
    val appid: String,
    val fid: String
)
