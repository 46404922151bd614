/*
 * Reports device and app facts that ErrorUtils reads when building header values. The platform
 * name, OS name, device type and app version are fixed strings, and the rest come from Build or,
 * for the carrier, from the telephony service.
 */
package app.auth2

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

class DeviceInfo {

    fun getPlatform(): String {
        return "ANDROID"
    }

    fun getOsName(): String {
        return "ANDROID"
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getAppVersion(): String {
        return "3.2"
    }

    fun getDeviceType(): String {
        return "MOBILE"
    }

    fun getCarrierName(context: Context): String {
        // Gives "unknown" when the service is missing or is not a TelephonyManager.
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: "unknown"
    }

    fun getMinSupportedSdk(): Int {
        return Build.VERSION_CODES.M
    }
}
