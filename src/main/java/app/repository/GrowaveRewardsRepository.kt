/*
 * Wraps each Growave rewards call of GrowaveRewardsApi in a Task whose computeResult awaits the
 * API's response, so callers get a Task back rather than a finished result. Every request carries
 * AppConstants.APP_ID along with the caller's email, and no state is kept between calls other than
 * the injected API.
 */
package app.repository

import app.auth2.Task
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRewardsResponse
import com.qualaro.robin.kotlin.data.network.GrowaveRewardsApi
import kotlinx.coroutines.Dispatchers

/**
 * Implements RewardsDataSource by delegating straight to the injected API with no caching or
 * mapping. Nothing catches errors here, so any exception thrown by await leaves computeResult
 * unchanged.
 */
internal class GrowaveRewardsRepository(private val growaveRewardsApi: GrowaveRewardsApi) :
    RewardsDataSource {

    /**
     * The API call is made only when computeResult runs, not when this method returns the Task.
     */
    override fun fetchGrowaveRewards(email: String): Task<GrowaveRewardsResponse> {
        return object : Task<GrowaveRewardsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveRewardsResponse {
                return growaveRewardsApi.getGrowaveRewardsAsync(
                    AppConstants.APP_ID,
                    email
                ).await()
            }
        }
    }

    override fun earnGrowaveRewards(email: String): Task<GrowaveEarnResponse> {
        return object : Task<GrowaveEarnResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveEarnResponse {
                return growaveRewardsApi.earnGrowaveRewardsAsync(AppConstants.APP_ID, email).await()
            }

        }
    }

    override fun loadRedeemRewards(
        pageNo: Int,
        email: String
    ): Task<GrowaveRedeemResponse> {
        return object : Task<GrowaveRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveRedeemResponse {
                return growaveRewardsApi.loadRedeemRewards(AppConstants.APP_ID, pageNo, email).await()
            }

        }
    }

    /**
     * Unlike the other calls here, this API method takes APP_ID last, after email and ruleType.
     */
    override fun fetchRedeemEarnPoints(
        email: String,
        ruleType: String
    ): Task<GrowaveRedeemResponse> {
        return object : Task<GrowaveRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveRedeemResponse {
                return growaveRewardsApi.getRedeemEarnPoints(email, ruleType, AppConstants.APP_ID).await()
            }
        }
    }

    /**
     * Sends birthdate exactly as given, with no format check, and returns the general rewards
     * response type rather than a dedicated one.
     */
    override fun updateBirthday(email: String, birthdate: String): Task<GrowaveRewardsResponse> {
        return object : Task<GrowaveRewardsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveRewardsResponse {
                return growaveRewardsApi.updateBirthday(AppConstants.APP_ID, email, birthdate).await()
            }
        }
    }

}
