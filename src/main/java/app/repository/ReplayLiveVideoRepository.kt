/*
 * Declares two lookups, each returned as a Task: one replay video by id, and a replay collection
 * by category, start time and video id. Its ServiceFactory companion builds the implementation
 * from a Context and a ReplayLiveVideoApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import replay.ReplayCollection
import replay.ReplayLiveVideo
import app.factory.ServiceFactory

interface ReplayLiveVideoRepository {
    fun fetchReplayLiveVideo(id: String): Task<ReplayLiveVideo>
    fun fetchReplayCollection(
        category: String,
        startTime: String,
        videoId: String
    ): Task<ReplayCollection>

    companion object : ServiceFactory<ReplayLiveVideoRepository>() {
        // A missing or mistyped element at either index ends as a RuntimeException that carries
        // only the original message text.
        override fun create(args: Array<Any>): ReplayLiveVideoRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is ReplayLiveVideoApi) {
                    args[1] as ReplayLiveVideoApi
                } else {
                    throw IllegalArgumentException("args[1] must be a ReplayLiveVideoRepository")
                }
                ReplayLiveVideoRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
