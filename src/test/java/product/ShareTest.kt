/*
 * Tests for the share bottom sheet. It downloads the given image URLs into the cache's
 * shared_images folder and shares them through the app's FileProvider with an optional price text.
 * It also refuses a ticked price that is blank or unparsable. Switching between single and
 * multiple mode replaces the cached files, so the test waits on the folder's contents rather than
 * on fixed delays.
 */
package product

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.qualaro.model.OrderItem
import com.qualaro.robin.kotlin.integration.sharebottomsheet.ShareBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun sharesTheDownloadedImagesThroughTheFileProviderAndDeletesEarlierOnes() {
        // The server is referenced first, because the image URLs below are built from its address.
        Backend.server
        val a = screen()
        val images = listOf("a", "b").map { OrderItem.ExtraImage(Backend.server.url() + "img/$it.jpg") }
        val sheet = ShareBottomSheet(ArrayList(images), "<p>Soft</p>").apply { show(a.supportFragmentManager, "share") }
        val dir = File(a.cacheDir, "shared_images")
        // In single mode exactly one file is downloaded.
        Backend.until { dir.listFiles()?.size == 1 }
        assertEquals(Color.WHITE, sheet.binding.btnShare.currentTextColor) // on the default black button
        val single = dir.listFiles()!![0]
        sheet.binding.rbMultiple.isChecked = true
        // Multiple mode brings in two files, and the single-mode file is deleted rather than kept.
        Backend.until { dir.listFiles()!!.let { it.size == 2 && single !in it } }
        sheet.binding.cbChangePrice.isChecked = true
        sheet.binding.tiChangePrice.setText("499")
        sheet.binding.btnShare.performClick()
        // The started activity is a chooser, and the actual send intent is wrapped in its
        // EXTRA_INTENT.
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE to "image/*", send.action to send.type)
        assertEquals(listOf("in.innersense.fileprovider", "in.innersense.fileprovider"), uris.map { it.authority })
        assertTrue(a.contentResolver.openInputStream(uris[1])!!.readBytes().isNotEmpty())
        // The typed "499" comes out with two decimals and a dollar sign.
        assertEquals("Selling price $499.00", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aTickedPriceLeftBlankIsRefusedAndTheDescriptionIsCopiedAsText() {
        val a = screen()
        // With no images nothing is downloaded. idle() lets the sheet finish showing before its
        // views are touched.
        val sheet = ShareBottomSheet(arrayListOf(), "<p>Soft <b>cotton</b></p>").apply { show(a.supportFragmentManager, "share") }
        idle()
        sheet.binding.cbChangePrice.isChecked = true
        sheet.binding.btnShare.performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        // A ticked but empty price shows an alert and starts no activity.
        assertEquals("please enter the share price", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // "." is refused too, with no activity started.
        sheet.binding.tiChangePrice.setText(".")
        sheet.binding.btnShare.performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        sheet.binding.cbCopyDescription.isChecked = true
        // Ticking the copy option copies the description with its HTML tags removed, placed after
        // a leading "\n \n".
        assertEquals("\n \nSoft cotton", a.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
    }
}
