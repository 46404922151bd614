/*
 * Declares the product review operations and a companion factory that builds
 * ProductReviewRepository from an argument array holding a Context at index 0 and a
 * ProductReviewApi at index 1.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.factory.ServiceFactory
import app.model.SendReviewRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductReviewDetailResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.data.network.ProductReviewApi

interface ProductReviewDataSource{

    /**
     * ProductReviewRepository treats an empty cursor as absent and leaves it out of the request.
     */
    fun loadReviews(productId: String, page: Int, cursor: String) : Task<ReviewResponse>

    fun sendReview(sendReviewRequest: SendReviewRequest):Task<ReviewResponse>

    fun voteAnswer(answerId: String, voteAnswerRequestBody: VoteAnswerRequestBody) : Task<ReviewResponse>

    fun fetchProductReview(productId: String, reviewId: String) : Task<ProductReviewDetailResponse>

    /**
     * Has the same name and signature as the method that GrowaveRewardsRepository overrides, but
     * is served here through ProductReviewApi.
     */
    fun fetchRedeemEarnPoints(email: String, ruleType: String): Task<GrowaveRedeemResponse>

    /**
     * A factory which can create ProductReviewDataSources.
     */
    companion object : ServiceFactory<ProductReviewDataSource?>() {
        // Returns a repository or throws a RuntimeException that carries only the message of an
        // out-of-range index or a failed require. It never returns null.
        public override fun create(args: Array<Any>): ProductReviewDataSource? {
            return try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context: Context = args[0] as Context
                require(args[1] is ProductReviewApi) { "args[1] must be a LoginRepository" }
                val productReviewApi: ProductReviewApi = args[1] as ProductReviewApi
                ProductReviewRepository(context,productReviewApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

}
