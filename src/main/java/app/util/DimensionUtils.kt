/*
 * Stateless helpers that Java code calls as statics. They cover dp-to-px and screen-size math from
 * the system display metrics, and colour checks through ColorUtil and AppConstants. They also give
 * a border drawable, an alert dialog, and string encodings (Base64, SHA-256) with customer id
 * helpers built on them.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Base64
import androidx.core.graphics.ColorUtils
import app.auth2.ColorUtil
import com.qualaro.model.AppConstants
import `in`.innersense.R
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import preferences.KeyValueLogger

/** Sizes, colours, ids and small encodings the screens share. */
object DimensionUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 1 dp at density 1.5 gives 1.5 +
     * 0.5 = 2 px. It reads the system metrics, not a context's.
     */
    @JvmStatic
    fun toPx(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDisplayWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun defaultGridSpacing(): Int = toPx(8)

    /**
     * A device counts as a tablet when its smallest width is at least 600 dp or its screen size
     * bucket is large or extra-large.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600 ||
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun getPlaceholderImage(): Int = R.drawable.core_placeholder

    /**
     * Luminance above 0.5 counts as light: white is light and black is not.
     */
    @JvmStatic
    fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5

    @JvmStatic
    fun isToolbarContentColorEnabled(): Boolean = ColorUtil.isValidColor(AppConstants.TOOLBAR_CONTENT_COLOR)

    /** A 1 px border in borderColor around fillColor; an invalid fill leaves it transparent. */
    @JvmStatic
    fun createBorderDrawable(borderColor: String, fillColor: String?): Drawable = GradientDrawable().apply {
        // Color.parseColor throws IllegalArgumentException for unparseable border text; only the
        // fill colour is checked first.
        setStroke(toPx(1), Color.parseColor(borderColor))
        setColor(if (ColorUtil.isValidColor(fillColor)) Color.parseColor(fillColor) else Color.TRANSPARENT)
    }

    @JvmStatic
    fun showAlert(context: Context?, message: String) {
        // A null context returns before any dialog is built.
        AlertDialog.Builder(context ?: return).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** The multipass token kept for auto-login. */
    @JvmStatic
    fun getMultiPassAccessToken(): String = KeyValueLogger.getValue("MULTIPASS TOKEN", "").toString()

    @JvmStatic
    fun encodeBase64(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** SHA-256 of the text, as lower-case hex. */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun hashString(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** The Base64 form of a customer id ("gid://shopify/Customer/7" -> "Z2lk..."). */
    @JvmStatic
    fun encodeId(id: String): String = encodeBase64(id)

    /** The numeric part of a customer id ("gid://shopify/Customer/7" -> "7"). */
    @JvmStatic
    fun decodeId(id: String): String = id.substringAfterLast('/')

    /**
     * Null stays null; otherwise the text after the last '/' is returned, or the whole id when it
     * has no '/'.
     */
    @JvmStatic
    fun normalize(id: String?): String? = id?.let { decodeId(it) }
}
