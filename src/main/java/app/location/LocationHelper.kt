/*
 * Reads the newest cached fix across enabled providers and reverse-geocodes a point; neither
 * method requests a fresh location update.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import java.util.Locale

/** Last known device location and its geocoded address, from the platform location service. */
class LocationHelper {

    /** Hands the freshest last known location to callback, or null without permission or fix. */
    fun getLocation(activity: Activity, callback: (Location?) -> Unit) {
        // Either the fine or the coarse permission is enough to try.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            callback(null)
            return
        }
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            // Only enabled providers are asked, null fixes are dropped and the newest by time
            // wins; with no fix at all the result is null.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            // A permission revoked after the check surfaces as SecurityException and is reported
            // as no location.
            null
        }
        // The callback runs synchronously, before getLocation returns.
        callback(location)
    }

    /** The first address the geocoder finds at that point, or null. */
    fun getAddress(context: Context, latitude: Double, longitude: Double): Address? {
        return try {
            // The synchronous overload blocks during the lookup; out-of-range coordinates or an
            // unavailable service throw and give null.
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
