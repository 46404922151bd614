/*
 * Lets the user add a photo by camera or gallery once the camera permission is granted.
 * openImagePicker checks the permission. When it is granted, a dialog opens: the camera choice
 * asks the listener to start a capture intent with request code 1, and the gallery choice starts
 * the given photo-picker launcher for images only. When it is not granted, the listener is asked
 * to request the permissions. setListener should come before opening, since without a listener
 * neither the camera choice nor the denial notice reaches anyone.
 */
package app.auth2

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.qualaro.robin.kotlin.MyApplicationKt
import app.util.JsonNameUtils.fetchTranslation
import `in`.innersense.R
import vc.ButtonLabels
import vc.TranslationKeys

class ImagePicker(private val context: Context?) {

    private var listener: ImagePickerListener? = null
    private var deniedListener: PermissionDeniedListener? = null

    /**
     * Only one permission is listed, so checkPermissionAndPick reads index 0 alone.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA
    )



    // === Permission Check ===
    private fun hasPermission(permission: String): Boolean {
        return try {
            ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
            true
        }
    }

    // === Notify if any permission denied ===
    private fun notifyPermissionDenied() {
        // The denied listener is told only when the main listener is set, right after that
        // listener is asked for the permissions.
        if (listener != null) {
            listener?.onPermissionsRequired(permissions)
            deniedListener?.onPermissionDenied()
        }
    }

    private fun showPickerDialog(context: Context?, launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        try {
            // Each label is the translation for its key, falling back to the string resource; the
            // tapped option is compared against these texts below.
            val takePhoto =
                fetchTranslation(TranslationKeys.takePhoto, this.context!!.resources.getString(R.string.take_photo))
            val chooseFromGallery =
                fetchTranslation(TranslationKeys.chooseFromGallery, this.context!!.resources.getString(R.string.choose_from_gallery))

            val options = arrayOf<CharSequence>(takePhoto, chooseFromGallery)
            var dialog: AlertDialog? = null

            val builder = AlertDialog.Builder(context)
            builder.setTitle(fetchTranslation(TranslationKeys.addPhoto, this.context!!.resources.getString(R.string.add_photo)))

            // The tapped label is matched by value, first against the photo label, then against
            // the gallery label fetched again here; a label that matches neither does nothing.
            builder.setItems(options) { di, i ->
                when (options[i]) {
                    takePhoto -> {
                        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        listener?.onIntentRequested(1, cameraIntent)
                    }

                    fetchTranslation(TranslationKeys.chooseFromGallery, context?.getString(R.string.choose_from_gallery)) -> {
                        launcher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }
                }
            }
            val cancelText = fetchTranslation(ButtonLabels.cancelButtonTitle, this.context!!.resources.getString(R.string.cancel_button_title))
            // dialog is still null when this lambda is made, but it is assigned before show, so a
            // click sees the created dialog.
            builder.setPositiveButton(cancelText) { _, _ ->
                dialog?.dismiss()
            }
            dialog = builder.create()
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkPermissionAndPick(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        try {
            // Runtime permissions only exist from API 23 (M); on older versions the dialog opens
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val allGranted = hasPermission(permissions[0])
                if (allGranted) {
                    showPickerDialog(context,launcher)
                } else {
                    notifyPermissionDenied()
                }
            } else {
                showPickerDialog(context,launcher)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openImagePicker(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        checkPermissionAndPick(launcher)
    }


    fun setListener(listener: ImagePickerListener) {
        this.listener = listener
    }

    fun setDeniedListener(deniedListener: PermissionDeniedListener) {
        this.deniedListener = deniedListener
    }
}
