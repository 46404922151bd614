/*
 * An image view that first measures normally, then, when enabled with a positive ratio, replaces
 * the measured height with the measured width divided by the ratio.
 */
package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose height follows its width at the aspect ratio (width / height), when enabled. */
public class AspectRatioImageView extends AppCompatImageView {
    private boolean aspectRatioEnabled;
    private float aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAspectRatioEnabled() { return aspectRatioEnabled; }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        // Remeasures so that the change shows at once.
        requestLayout();
    }

    public float getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled && aspectRatio > 0f) {
            // E.g. width 300 and ratio 1.5 give height 200; fractions are cut off, and the height
            // the parent asked for is overridden.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }
}
