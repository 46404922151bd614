/*
 * Tests for three shared widgets: the QR dialog showing the code fetched for the current user, the
 * image picker's flow of asking for camera permission and then offering camera or gallery, and the
 * progress loader's colour rules. Every test that changes process-wide state (the current user,
 * translations or the app colours) restores it in finally, so later tests start from the same
 * state.
 */
package product

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import app.auth.RetrofitProvider
import app.auth2.ImagePicker
import app.auth2.ImagePickerListener
import app.repository.MyAccountRepository
import app.util.JsonNameUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.customWidget.QRDialogFragment
import com.qualaro.robin.kotlin.customWidget.progressloader.WidgetProgressLoader
import com.qualaro.robin.kotlin.data.model.response.QrCodeResponse
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import `in`.innersense.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so that only real image bytes decode
    fun qrDialogShowsTheCustomersCodeFromTheServer() {
        // The server is brought up before Retrofit is created against it.
        Backend.server
        val a = screen()
        // The current user is shared process state, so it is set here for the fetch and cleared in
        // finally.
        User.setCurrentUser(User().apply { email = "asha@demo.test" })
        try {
            val repo = MyAccountRepository.create(arrayOf(a.application, RetrofitProvider.getRetrofit().create(MyAccountApi::class.java)))
            // The error callback rethrows, so a failed call fails the test. Success hands the
            // response to await.
            val code = Backend.await<QrCodeResponse> { d -> repo.fetchQrCode().execute({ throw it }, { d(it) }) }.qrCode
            val dialog = QRDialogFragment().apply { arguments = bundleOf("qrCode" to code, "name" to "Asha") }
            dialog.show(a.supportFragmentManager, "qr")
            // Under native graphics only real image bytes decode, so a non-null drawable shows
            // that the server's code was decoded.
            Backend.until { dialog.isAdded && dialog.binding.qrImage.drawable != null }
            assertEquals("Asha", dialog.binding.nameText.text.toString())
            // Clicking close removes the dialog once the looper has run.
            dialog.binding.closeButton.performClick()
            idle()
            assertFalse(dialog.isAdded)
        } finally {
            User.setCurrentUser(null)
        }
    }

    @Test
    fun imagePickerAsksForTheCameraFirstThenOffersCameraOrGallery() {
        val a = screen()
        val asked = mutableListOf<String>()
        // Holds the request code and action of the camera intent that the listener receives.
        var camera: Pair<Int, String?>? = null
        val picker = ImagePicker(a).apply { setListener(object : ImagePickerListener {
            override fun onPermissionsRequired(permissions: Array<String>) { asked += permissions }
            override fun onIntentRequested(requestCode: Int, intent: Intent) { camera = requestCode to intent.action }
        }) }
        // The registered launcher is what the picker uses for the gallery choice.
        val gallery = a.activityResultRegistry.register("pick", ActivityResultContracts.PickVisualMedia()) {}
        picker.openImagePicker(gallery)
        // Without camera permission the picker only asks for it and shows no chooser.
        assertEquals(listOf(Manifest.permission.CAMERA), asked)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA)
        // A take_photo translation is installed while the chooser is built, and cleared in
        // finally.
        JsonNameUtils.translations = JSONObject().put("take_photo", "Kamera")
        try {
            picker.openImagePicker(gallery)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        } finally {
            JsonNameUtils.translations = JSONObject()
        }
        // Item 0 is the camera choice. It is handed to the listener with request code 1 and the
        // image-capture action.
        assertEquals(1 to MediaStore.ACTION_IMAGE_CAPTURE, camera)
        picker.openImagePicker(gallery)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("image/*", shadowOf(a).nextStartedActivity.type)
    }

    @Test
    fun progressLoaderTakesTheBuyColourOverADarkPrimaryAndShowsItsTextOnlyWhenAsked() {
        // Both colours are saved so that finally can restore them for other tests.
        val saved = AppConstants.PRIMARY_COLOR to AppConstants.BUY_BUTTON_COLOR
        try {
            AppConstants.BUY_BUTTON_COLOR = "#FF5722"
            val loader = WidgetProgressLoader(screen(), null)
            val text = loader.findViewById<TextView>(R.id.loadingText)!!
            // The primary colour is changed after construction, so applyStyle reads the colours
            // when it is called.
            AppConstants.PRIMARY_COLOR = "#102030"
            loader.applyStyle(true)
            // Over the dark primary #102030 the text takes the buy colour, and true shows the
            // text.
            assertEquals(Color.parseColor("#FF5722") to View.VISIBLE, text.currentTextColor to text.visibility)
            AppConstants.PRIMARY_COLOR = "#F0F0F0"
            loader.applyStyle(false)
            // Over the light primary #F0F0F0 the text keeps the primary itself, and false hides
            // the text.
            assertEquals(Color.parseColor("#F0F0F0") to View.GONE, text.currentTextColor to text.visibility)
        } finally {
            AppConstants.PRIMARY_COLOR = saved.first
            AppConstants.BUY_BUTTON_COLOR = saved.second
        }
    }
}
