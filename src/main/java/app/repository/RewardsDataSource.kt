/*
 * Declares the rewards operations, each keyed by the customer's e-mail and returning a Task, and
 * builds the rewards repository through a ServiceFactory companion.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRewardsResponse
import com.qualaro.robin.kotlin.data.network.GrowaveRewardsApi

interface RewardsDataSource {

    fun fetchGrowaveRewards(email: String): Task<GrowaveRewardsResponse>

    fun earnGrowaveRewards(email: String): Task<GrowaveEarnResponse>

    fun loadRedeemRewards(pageNo: Int, email: String): Task<GrowaveRedeemResponse>

    fun fetchRedeemEarnPoints(email: String, ruleType: String): Task<GrowaveRedeemResponse>

    fun updateBirthday(email: String, birthdate: String): Task<GrowaveRewardsResponse>

    companion object : ServiceFactory<RewardsDataSource?>() {
        // Needs a Context at index 0 and the rewards API at index 1. It never returns null, and
        // any failure, such as a wrong type or a one-element array, is rethrown as
        // RuntimeException keeping only the message.
        public override fun create(args: Array<Any>): RewardsDataSource? {
            return try {
                require(args[0] is Context) { "args[0] must be a Context" }
                require(args[1] is GrowaveRewardsApi) { "args[1] must be a GrowaveRewardsApi" }
                GrowaveRewardsRepository(args[1] as GrowaveRewardsApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
