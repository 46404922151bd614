/*
 * Declares a single live-video fetch that returns a Task2 of LiveVideoData. A companion factory
 * checks for a Context at args[0] and a LiveVideoApi at args[1], then builds
 * LiveVideoRepositoryImpl from both.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.factory.ServiceFactory
import app.livevideo.LiveVideoData
import com.qualaro.robin.kotlin.data.network.LiveVideoApi

interface LiveVideoRepository {


    companion object : ServiceFactory<LiveVideoRepository>() {

        override fun create(vararg args: Any): LiveVideoRepository {
            // Wrong types or too few arguments end in a RuntimeException that holds just the
            // original message.
            try {

                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context

                if (args[1] !is LiveVideoApi) {
                    throw IllegalArgumentException("args[1] must be a LiveVideoRepository")
                }
                val client = args[1] as LiveVideoApi
                return LiveVideoRepositoryImpl(context, client)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun getLiveVideos(): Task2<LiveVideoData>

}
