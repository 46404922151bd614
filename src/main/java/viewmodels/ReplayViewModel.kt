/*
 * Loads replay data from the repository for the player screen and computes where an overlay view
 * sits above the player's time bar. Both loaders check the network, call the repository's execute
 * with an error lambda and a success lambda, and send any thrown exception to the caller's
 * errorBlock. The live video loader edits the result in place before handing it over: it rewrites
 * the campaign ID for reservation videos and raises inventory quantities of certain variants.
 */
package viewmodels

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.MyApplicationKt
import replay.ReplayCollection
import replay.ReplayLiveVideo
import app.repository.ReplayLiveVideoRepository
import app.util.DimensionUtils

class ReplayViewModel(
    private val repository: ReplayLiveVideoRepository,
) : ViewModel() {
    val liveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Passes category, startTime and videoId unchanged to the repository and hands the result
     * straight to the success callback.
     */
    fun loadReplayCollection(
        category: String,
        startTime: String,
        videoId: String,
        onReplayCollectionSuccess: (replayCollection: ReplayCollection) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit,
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                repository.fetchReplayCollection(category, startTime, videoId)
                    .execute(
                        { errorBlock(it) },
                        {
                            onReplayCollectionSuccess(it)
                        },
                    )
            } else {
                errorBlock(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            // An exception thrown while starting the request reaches the caller through errorBlock
            // as well as being printed.
            errorBlock(e)
            e.printStackTrace()
        }
    }

    /**
     * Fetches one video by ID and adjusts its campaign ID and product variant quantities before
     * calling the success callback.
     */
    fun loadReplayLiveVideo(
        videoId: String,
        onReplayLiveVideoSuccess: (replayLiveVideo: ReplayLiveVideo) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit,
    ) {
        try {
            if (MyApplicationKt.isNetworkAvailable()) {
                repository.fetchReplayLiveVideo(videoId)
                    .execute(
                        { errorBlock(it) },
                        {
                            // For reservation-enabled videos, every occurrence of the rewynd video
                            // tag in campaignId is replaced with the reservation variant; a
                            // campaignId without the tag stays unchanged.
                            if (it.reservationEnable) {
                                it.campaignId =
                                    it.campaignId.replace(
                                        "blynk_mobile_rewynd_video",
                                        "blynk_mobile_reservation_rewynd_video",
                                    )
                            }
                            // Variants without inventory management get the maximum cart quantity
                            if (it.products != null) {
                                for (product in it.products!!) {
                                    for (variant in product!!.variants!!) {
                                        // A variant with null inventoryManagement always gets
                                        // MAX_CART_QUANTITY. Otherwise it is raised only when both
                                        // equality checks pass and its quantity is 0 or less.
                                        if (variant!!.inventoryManagement != null) {
                                            if (variant.inventoryManagement == "shopify") {
                                                if (variant.inventoryPolicy == "continue") {
                                                    if (variant.inventoryQuantity!! <= 0) {
                                                        variant.inventoryQuantity = AppConstants.MAX_CART_QUANTITY
                                                    }
                                                }
                                            }
                                        } else {
                                            variant.inventoryQuantity = AppConstants.MAX_CART_QUANTITY
                                        }
                                    }
                                }
                            }
                            // The callback receives the same object the repository returned, with
                            // the changes above applied.
                            onReplayLiveVideoSuccess(it)
                        },
                    )
            }
        } catch (e: Exception) {
            errorBlock(e)
            e.printStackTrace()
        }
    }

    // Left position that places the view over the time bar's progress, kept inside the parent
    fun computeTimeBarOffset(
        view: View,
        timeBar: DefaultTimeBar,
        progress: Int,
        max: Int,
    ): Int {
        // A zero max would make the progress ratio undefined, so the view goes to position 0.
        if (max == 0) {
            return 0
        }
        val container = view.parent as ViewGroup
        val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // viewLeft holds view.left, the view's current left edge, which serves as the left
        // limit.
        val viewLeft = view.left
        // Right limit: the container width minus its right padding and the view's right margin.
        val availableContainerWidth = container.width - container.paddingRight - marginParams.rightMargin
        // Half of 16 dp in pixels, trimmed from each end of the time bar so positions follow the
        // track inside it.
        val insetPx = DimensionUtils.toPx(16) / 2
        // Linear interpolation across the inset track; for example, if the bar spans 0 to 1000 and
        // insetPx is 24, progress 50 of 100 gives 24 + 952 × 0.5 = 500, and a 100 px wide view
        // gets a thumbOffset of 450.
        val relativePosition =
            (timeBar.left + insetPx) + (timeBar.right - insetPx - (timeBar.left + insetPx)) * (progress.toFloat() / max)
        val thumbOffset = (relativePosition - view.width / 2f)

        val leftBounds = viewLeft.toFloat()
        val adjustedOffset: Int
        // A view that fits keeps its centred offset, a view that overflows on the right is pinned
        // to the right limit, and one that would start left of viewLeft stays at viewLeft.
        if (thumbOffset >= leftBounds && thumbOffset + view.width <= availableContainerWidth) {
            adjustedOffset = thumbOffset.toInt()
        } else if (thumbOffset >= leftBounds) {
            adjustedOffset = availableContainerWidth - view.width
        } else {
            adjustedOffset = viewLeft
        }
        return adjustedOffset
    }
}
