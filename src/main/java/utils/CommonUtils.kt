/*
 * Small app-wide helpers. saveBitmapToUri saves images for sharing to the cache and tracks them in
 * newImages. deleteTempImages later moves that batch into sharedImages and deletes every other
 * file in the folder. The other helpers parse a colour, show a toast and strip HTML.
 */
package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import app.util.DimensionUtils
import java.io.File
import java.io.FileOutputStream

object CommonUtils {
    /** Images saved since the last clean-up. */
    private val newImages = mutableListOf<File>()

    /** The latest batch of saved images; a share intent points at these, so they are kept. */
    private val sharedImages = mutableListOf<File>()
    /**
     * Folder of the last save; until a save happens, deleteTempImages deletes nothing.
     */
    private var imageDir: File? = null

    /**
     * Writes the bitmap to a file under the cache's shared_images folder and returns a content Uri
     * for it from the app's FileProvider (authority "<package>.fileprovider").
     */
    fun saveBitmapToUri(context: Context, bitmap: Bitmap): Uri {
        val dir = File(context.cacheDir, "shared_images").apply { mkdirs() }
        imageDir = dir
        // Each call gets a new unique file, so an image still being shared is not overwritten.
        val file = File.createTempFile("share_", ".jpg", dir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        newImages.add(file)
        // getUriForFile throws if the folder is not among the provider's configured paths.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * Deletes the saved images of earlier shares. The images saved since the last call (or, if none,
     * those kept by it) are the ones being shared and stay.
     */
    fun deleteTempImages() {
        // E.g. save A and B, and cleanup keeps both; save C, and cleanup deletes A and B; run
        // cleanup again, and it keeps C.
        if (newImages.isNotEmpty()) {
            sharedImages.clear()
            sharedImages.addAll(newImages)
            newImages.clear()
        }
        imageDir?.listFiles()?.filter { it !in sharedImages }?.forEach { it.delete() }
    }

    /** DimensionUtils.isLightColor for a colour given as text, e.g. "#FFFFFF". */
    fun isLightColor(color: String): Boolean = DimensionUtils.isLightColor(Color.parseColor(color))

    /** Shows the message briefly; it goes away by itself. */
    fun showLoading(message: String, activity: FragmentActivity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /** The description's HTML as plain text, e.g. "<p>Soft <b>cotton</b></p>" gives "Soft cotton". */
    fun formatDescription(html: String): String {
        // trim drops the trailing newlines that block tags such as <p> leave behind.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
    }
}
