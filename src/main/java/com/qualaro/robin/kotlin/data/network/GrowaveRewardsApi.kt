/*
 * Reads and changes a customer's reward points by app id and email: the balance, the ways to earn,
 * a paged list of rewards to redeem, crediting points for a rule type, and saving a birthday.
 * Every call returns a Deferred result.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRewardsResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GrowaveRewardsApi {
    @GET("/v4/rewards")
    fun getGrowaveRewardsAsync(
        @Query("appid") appId: String, @Query("email") email: String
    ): Deferred<GrowaveRewardsResponse>

    @GET("/v4/rewards/earn")
    fun earnGrowaveRewardsAsync(
        @Query("appid") appId: String, @Query("email") email: String
    ): Deferred<GrowaveEarnResponse>

    /**
     * page is a number here, unlike the string page of the analytics calls.
     */
    @GET("/v4/rewards/redeem")
    fun loadRedeemRewards(
        @Query("appid") appId: String, @Query("page") page: Int, @Query("email") email: String
    ): Deferred<GrowaveRedeemResponse>

    @GET("/v4/rewardearnpoints")
    fun getRedeemEarnPoints(
        @Query("email") email: String, @Query("rule_type") ruleType: String,
        @Query("appid") appId: String
    ): Deferred<GrowaveRedeemResponse>

    /**
     * The birthday goes as a query parameter on a POST with no body, and the reply has the balance
     * shape.
     */
    @POST("/v4/rewards/birthday")
    fun updateBirthday(
        @Query("appid") appId: String, @Query("email") email: String,
        @Query("birthdate") birthdate: String
    ): Deferred<GrowaveRewardsResponse>
}
