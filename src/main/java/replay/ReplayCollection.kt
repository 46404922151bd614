package replay

/** Replays of one category, after a start time. */
data class ReplayCollection(
    val status: String? = null,
    val videos: List<ReplayLiveVideo>? = null
)
