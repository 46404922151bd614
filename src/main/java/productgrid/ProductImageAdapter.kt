/*
 * Shows one product's images in a RecyclerView, one page per image. getItemCount and
 * onBindViewHolder use the same test: when multiple grid images are enabled, extraImages is
 * non-empty and this is not a slider, each position shows extraImages[position]. Otherwise a
 * single page shows imageUrl. Each bind sizes the image view by mode, loads the image with Glide
 * request options and reports clicks with the whole product.
 */
package productgrid

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.qualaro.image.QualaroImageView
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.OrderItem
import databinding.ProductImageBinding
import app.util.DimensionUtils

class ProductImageAdapter(
    private val imageUrl: String,
    private val isProductSlider: Boolean,
    private val placeholder: Drawable?,
    private val aspectRatio: Double,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val paging: Boolean,
    private val product: OrderItem,
    private val onItemClick: (OrderItem) -> Unit
) : RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(val binding: ProductImageBinding) : RecyclerView.ViewHolder(binding.root)

    private fun QualaroImageView.applyScaleType() {
        scaleType = if (AppConstants.PRODUCT_IMG_ASPECT_FILL) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * A ratio of 0.0 resizes the request to width by height and sets no error image. Any other
     * ratio sets no size override, passes true and the ratio as a Float to loadUrl, and reuses
     * placeholder as the error image.
     */
    private fun QualaroImageView.loadImage(url: String?, ratio: Double, width: Int, height: Int) {
        if (ratio == 0.0) {
            loadUrl(
                url ?: "",
                RequestOptions().centerInside()
                    .override(width, height)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform()
            )
        } else {
            loadUrl(
                url ?: "",
                RequestOptions().centerInside()
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(placeholder)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform(),
                true,
                ratio.toFloat()
            )
        }
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.binding.apply {
            productImage.applyScaleType()
            when {
                // Not a slider: the height is fixed when imageHeight is positive, otherwise it
                // wraps content, and the width is left as inflated. A slider without paging
                // matches no branch and keeps its inflated layout params.
                !isProductSlider -> {
                    if (imageHeight > 0) productImage.layoutParams.height = imageHeight
                    else productImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // A paging slider fills the width. When imageHeight is 0 or less, the height falls
                // back to DimensionUtils.toPx(300.0).
                paging -> {
                    if (imageHeight > 0) productImage.layoutParams.height = imageHeight
                    else productImage.layoutParams.height = DimensionUtils.toPx(300.0)
                    productImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            val urls = product.extraImages
            if (AppSettings.multipleProductImagesOnGrid
                && urls != null && !isProductSlider && urls.size > 0
            ) {
                // position stays below urls.size because getItemCount returns urls.size under this
                // same condition.
                val url = urls[position].url
                productImage.loadImage(url, aspectRatio, imageWidth, imageHeight)
            } else {
                productImage.loadImage(imageUrl, aspectRatio, imageWidth, imageHeight)
            }
            // The listener is set again on every bind, so a recycled holder reports this adapter's
            // product.
            productImage.setOnClickListener { onItemClick.invoke(product) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(ProductImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int {
        val urls = product.extraImages
        return if (AppSettings.multipleProductImagesOnGrid && urls != null &&
            urls.size > 0 && !isProductSlider
        )
            urls.size
        else
            1
    }

}
