package review

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.qualaro.robin.kotlin.data.model.response.ReviewFile

import app.util.DimensionUtils

import databinding.ReviewFileBinding

/**
 * Adapter class for displaying review files (images/videos) in a RecyclerView.
 *
 * This adapter is responsible for displaying the review files, including both images and videos, in a RecyclerView.
 * It allows for the display of a thumbnail image for each file, with an optional play button for videos.
 *
 * Each item in the list represents a review file (image or video), and the adapter handles the loading of the  images using Glide.
 * If the review file is a video, a play button is shown to indicate that the file is a video.
 *
 * @param context The context in which the adapter is used, used for Glide.
 * @param reviewFiles A list of review files, each containing information about the file (image/video), such as the video thumbnail and image source.
 * @param onItemClick Called with the adapter position of the clicked thumbnail.
 */
class ReviewFileAdapter(
    private val context: Context,
    private val reviewFiles: ArrayList<ReviewFile>,
    private val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<ReviewFileAdapter.ReviewFileViewHolder?>() {
    /**
     * Inflates the layout and creates a new instance of ReviewFileViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewFileViewHolder {
        val binding = ReviewFileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ReviewFileViewHolder(binding)
    }

    /**
     * Returns the total number of review files in the list.
     */
    override fun getItemCount(): Int {
        // Never more than three thumbnails are shown. For example, 5 files gives 3 items, so
        // positions 0 to 2 always fall inside the list.
        return if (reviewFiles.size <= 3) reviewFiles.size else 3
    }

    /**
     * Binds a review file to the ViewHolder for display.
     */
    override fun onBindViewHolder(holder: ReviewFileViewHolder, position: Int) {
        // A failed bind is only logged. The recycled holder keeps whatever it showed before.
        try {
            val binding = holder.binding
            val reviewFile = reviewFiles[position]
            val options = RequestOptions()
                .placeholder(DimensionUtils.getPlaceholderImage()) // Placeholder image while loading

            // Load or preview the the thumbnail image

            // Check if it's a video based on the URL in the videoSrc field
            val image = if (reviewFile.videoSrc != null && reviewFile.videoSrc.length > 0) {
                // This is a video, use videoThumbnail
                reviewFile.videoThumbnail
            } else {
                // This is an image, use imageSrc
                reviewFile.imageSrc
            }
            Glide.with(context)
                .load(image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .centerCrop()
                .into(binding.ivThumbnail)
            // The play icon follows the same video test as the thumbnail above.
            binding.ivPlayVideo.visibility =
                if (reviewFile.videoSrc != null && reviewFile.videoSrc
                        .isNotEmpty()
                ) View.VISIBLE else View.GONE
            // The position is read at click time, not at bind time, so it reflects moves. It is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            binding.ivThumbnail.setOnClickListener { onItemClick(holder.absoluteAdapterPosition) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ViewHolder class for managing individual review file items in the RecyclerView.
     *
     * This class uses View Binding to manage and provide access to the views for each review file item.
     *
     * @param binding The binding object that provides access to the views in the layout.
     */
    class ReviewFileViewHolder(val binding: ReviewFileBinding) : RecyclerView.ViewHolder(
        binding.root
    )
}
