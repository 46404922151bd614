/*
 * Declares the product review calls: paged review lists, posting a review, voting on an answer,
 * one review's detail and a reward-points lookup. The list, post and vote calls all parse into
 * ReviewResponse, while the detail and reward calls have their own response types.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.SendReviewRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductReviewDetailResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductReviewApi {
    /**
     * A null cursor omits the parameter (first page).
     */
    @GET("/api/reviews")
    fun getReviewAsync(
        @Query("appid") appId: String, @Query("productid") productId: String,
        @Query("page") page: Int, @Query("cursor") cursor: String? = null
    ): Deferred<ReviewResponse>

    /**
     * Shares its path with getReviewAsync and differs only in method, with the review carried in
     * the JSON body.
     */
    @POST("/api/reviews")
    fun productReviewAsync(@Body sendReviewRequest: SendReviewRequest): Deferred<ReviewResponse>

    // Retrofit takes no @Path after a @Query, so the app id leading the parameters is a path segment.
    @POST("/api/reviews/{appid}/vote/{answerId}")
    fun postVoteAsync(
        @Path("appid") appId: String, @Path("answerId") answerId: String,
        @Body voteAnswerRequestBody: VoteAnswerRequestBody
    ): Deferred<ReviewResponse>

    /**
     * withProduct is written into the query as true or false.
     */
    @GET("/api/reviews/detail")
    fun getReviewDetailAsync(
        @Query("appid") appId: String, @Query("productid") productId: String,
        @Query("reviewid") reviewId: String, @Query("withproduct") withProduct: Boolean
    ): Deferred<ProductReviewDetailResponse>

    /**
     * Unlike the other calls, this path sits under /v4 rather than /api, and it identifies the
     * customer by email rather than by customer id.
     */
    @GET("/v4/rewardearnpoints")
    fun getRedeemEarnPoints(
        @Query("email") email: String, @Query("rule_type") ruleType: String,
        @Query("appid") appId: String
    ): Deferred<GrowaveRedeemResponse>
}
