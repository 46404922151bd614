/*
 * Turns each ReplayLiveVideoApi call into a Task whose computeResult adds AppConstants.APP_ID to
 * the caller's arguments and awaits the reply.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import kotlinx.coroutines.Dispatchers
import replay.ReplayCollection
import replay.ReplayLiveVideo

internal class ReplayLiveVideoRepositoryImpl(private val context: Context,
                                             private val replayLiveVideoAPI: ReplayLiveVideoApi
) :
    ReplayLiveVideoRepository {
    override fun fetchReplayLiveVideo(id: String): Task<ReplayLiveVideo> {
        return object : Task<ReplayLiveVideo>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): ReplayLiveVideo {
                val appId = AppConstants.APP_ID
                // The video id goes first and the app id second. In the collection call below, the
                // app id comes after the category instead.
                return replayLiveVideoAPI.getReplayLiveVideoAsync(id, appId).await()
            }
        }
    }

    override fun fetchReplayCollection(category: String, startTime: String, videoId: String): Task<ReplayCollection> {
        return object : Task<ReplayCollection>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            override suspend fun computeResult(): ReplayCollection {
                val appId = AppConstants.APP_ID
                // The arguments go in the order category, app id, the fixed string "20",
                // startTime, videoId. The "20" is sent on every call, and callers cannot change
                // it.
                return replayLiveVideoAPI.getReplayCollectionAsync(
                    category,
                    appId,
                    "20",
                    startTime,
                    videoId
                ).await()
            }
        }
    }
}
