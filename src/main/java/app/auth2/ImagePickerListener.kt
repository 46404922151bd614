/*
 * Callbacks the picker uses to have its host request permissions or start an intent.
 */
package app.auth2

import android.content.Intent

interface ImagePickerListener {

    fun onPermissionsRequired(permissions: Array<String>)

    fun onIntentRequested(requestCode: Int, intent: Intent)
}
