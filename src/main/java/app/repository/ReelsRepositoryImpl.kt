/*
 * Implements ReelsDataSource by loading one page of reels through ReelsApiCall. The task sends
 * AppConstants.APP_ID with the caller's page number and cursor and awaits the response inside
 * doInBackground.
 */
package app.repository

import app.auth2.Task2
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.ReelsResponse
import com.qualaro.robin.kotlin.data.network.ReelsApiCall
import kotlinx.coroutines.Dispatchers

internal class ReelsRepositoryImpl(private val reelsApiCall: ReelsApiCall) : ReelsDataSource {
    override fun loadReels(pageNo: Int, cursor: String): Task2<ReelsResponse> {
        return object : Task2<ReelsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): ReelsResponse {
               return reelsApiCall.getReelsVideosAsync(AppConstants.APP_ID,pageNo,cursor).await()
            }
        }
    }
}
