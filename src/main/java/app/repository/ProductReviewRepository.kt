/*
 * Implements ProductReviewDataSource by wrapping each ProductReviewApi call in a Task whose
 * computeResult awaits the response. Reviews are paged by page number plus an optional cursor.
 * Every request except sendReview carries AppConstants.APP_ID.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.model.SendReviewRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductReviewDetailResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.data.network.ProductReviewApi
import kotlinx.coroutines.Dispatchers

/**
 * Holds the injected API and context and caches no responses, so each run of computeResult issues
 * a new request.
 */
internal class ProductReviewRepository(
    private val context: Context,
    private val productReviewApi: ProductReviewApi
): ProductReviewDataSource {

    override fun loadReviews(productId: String, page: Int, cursor: String)
            : Task<ReviewResponse> {
        return object : Task<ReviewResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ReviewResponse {
                // The cursor is only sent once a previous page has provided one
                return if(cursor.isNotEmpty())
                    // For example, page 2 with cursor "abc" uses the four-argument overload, while
                    // page 1 with "" uses the three-argument one and sends no cursor.
                    productReviewApi.getReviewAsync(
                        AppConstants.APP_ID,
                        productId,
                        page,
                        cursor
                    ).await()
                else
                    productReviewApi.getReviewAsync(
                        AppConstants.APP_ID,
                        productId,
                        page
                    ).await()
            }
        }
    }

    override fun sendReview(sendReviewRequest: SendReviewRequest) : Task<ReviewResponse> {
        return object : Task<ReviewResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ReviewResponse {
                // The request object is sent as is, with no APP_ID added here.
                return productReviewApi.productReviewAsync(sendReviewRequest).await()
            }
        }
    }

    override fun voteAnswer(answerId: String, voteAnswerRequestBody: VoteAnswerRequestBody)
            : Task<ReviewResponse> {
        return object : Task<ReviewResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ReviewResponse {
                // The answerId picks the answer to vote on, and the body is forwarded unchanged.
                return productReviewApi.postVoteAsync(
                    AppConstants.APP_ID,
                    answerId,
                    voteAnswerRequestBody
                ).await()
            }
        }
    }

    override fun fetchProductReview(productId: String, reviewId: String): Task<ProductReviewDetailResponse> {
        return object : Task<ProductReviewDetailResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ProductReviewDetailResponse {
                // The fourth argument is always the constant true, so only APP_ID, productId and
                // reviewId vary between calls.
                return productReviewApi.getReviewDetailAsync(
                    AppConstants.APP_ID,
                    productId,
                    reviewId,
                    true
                ).await()
            }
        }
    }

    /**
     * Makes the same request as the Growave repository's method, through ProductReviewApi, with
     * the same argument order: email, ruleType, then APP_ID.
     */
    override fun fetchRedeemEarnPoints(
        email: String,
        ruleType: String
    ): Task<GrowaveRedeemResponse> {
        return object : Task<GrowaveRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): GrowaveRedeemResponse {
                return productReviewApi.getRedeemEarnPoints(email, ruleType, AppConstants.APP_ID).await()
            }
        }
    }
}
