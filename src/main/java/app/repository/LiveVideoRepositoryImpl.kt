/*
 * Supplies the store's live-video list as a Task2 built on each call; the request is sent with
 * AppConstants.APP_ID only when that task computes its result.
 */
package app.repository

import android.content.Context
import app.livevideo.LiveVideoData
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.LiveVideoApi
import app.auth2.MarketUtils
import app.auth2.Task2
import kotlinx.coroutines.Dispatchers

class LiveVideoRepositoryImpl(private val context: Context, private val liveVideoApi: LiveVideoApi) :
    LiveVideoRepository {

    /**
     * Each call returns a new task, and a failure of the awaited call propagates out of
     * computeResult.
     */
    override fun getLiveVideos(): Task2<LiveVideoData> {
        return object :
            Task2<LiveVideoData>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): LiveVideoData {
                // Markets parameter is sent only while AppSettings.shopifyMarketsEnabled is set,
                // else null; the flag is read each time the result is computed.
                return liveVideoApi.audienceLiveVideoDataAsync(
                    AppConstants.APP_ID, if (AppSettings.shopifyMarketsEnabled) MarketUtils.getMarketId() else null
                ).await()
            }
        }
    }

}
