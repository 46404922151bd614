/*
 * A small-style rating bar, fixed at five stars and half-star steps, that users cannot change.
 */
package com.qualaro.widget.other

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * Read-only five-star bar showing a score out of 5.
 */
class CustomRatingBar(context: Context, attrs: AttributeSet?) :
    AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {

    init {
        numStars = 5
        // A score of 3.7 is shown as 3.5, since the rating snaps to the nearest half.
        stepSize = 0.5f
        setIsIndicator(true)
    }

    var score: Float
        get() = rating
        set(value) {
            rating = value
        }
}
