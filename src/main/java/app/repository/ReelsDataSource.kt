package app.repository

import app.auth2.Task
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.ReelsResponse
import com.qualaro.robin.kotlin.data.network.ReelsApiCall

interface ReelsDataSource {

    /**
     * cursor is passed alongside page for continuing a previous result.
     */
    fun loadReels(page: Int, cursor: String): Task<ReelsResponse>

    /**
     * A factory which can create ReelsDataSources.
     */
    companion object : ServiceFactory<ReelsDataSource?>() {
        // Needs a ReelsApiCall at args[0]. An empty array or a wrong type ends in a
        // RuntimeException carrying only the original message. This never returns null.
        public override fun create(args: Array<Any>): ReelsDataSource? {
            return try {
                // Cheap (and not great) way to check if the array has the correct elements.
                require(args[0] is ReelsApiCall) { "args[0] must be a ReelsApiCall" }
                val reelsApiCall: ReelsApiCall = args[0] as ReelsApiCall
                ReelsRepositoryImpl(reelsApiCall)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
