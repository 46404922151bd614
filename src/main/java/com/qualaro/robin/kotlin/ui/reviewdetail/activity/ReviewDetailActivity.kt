/*
 * Builds three text views in a vertical layout, then fetches the review named by the intent extras
 * through ProductReviewDataSource over ProductReviewApi. On success it fills the views, and
 * failures go to MyApplicationKt.report.
 */
package com.qualaro.robin.kotlin.ui.reviewdetail.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.auth.RetrofitProvider
import app.repository.ProductReviewDataSource
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.ProductReviewApi

/** One review ("reviewId" of "productId") from ProductReviewRepository: its author, rating and text. */
class ReviewDetailActivity : AppCompatActivity() {
    lateinit var author: TextView
    lateinit var rating: TextView
    lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views exist before the fetch starts, so the success callback can always write to
        // them.
        author = TextView(this)
        rating = TextView(this)
        content = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(author); addView(rating); addView(content)
        })
        val api = RetrofitProvider.getRetrofit().create(ProductReviewApi::class.java)
        // A missing extra becomes an empty string, which is still sent as the id.
        ProductReviewDataSource.create(arrayOf(this, api))!!.fetchProductReview(
            intent.getStringExtra("productId") ?: "", intent.getStringExtra("reviewId") ?: ""
        ).execute({ MyApplicationKt.report(it, false) }) { response ->
            val review = response.review ?: return@execute
            // A response without a review has already returned early, leaving all three views
            // blank.
            author.text = review.customerName
            rating.text = review.rating?.toString() ?: ""
            content.text = review.content
        }
    }
}
