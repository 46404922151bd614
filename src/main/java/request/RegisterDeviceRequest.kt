package request

import com.google.gson.annotations.SerializedName

/** Registers a device for in-house push. */
data class RegisterDeviceRequest(
    val fid: String,
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("fcm_token") val fcmToken: String,
    val appid: String,
    @SerializedName("bundle_id") val bundleId: String,
    val platform: String,
    val language: String,
    val latitude: String?,
    val longitude: String?,
    @SerializedName("country_code") val countryCode: String,
    val state: String?,
    val city: String?,
    val email: String?,
    val name: String?,
    @SerializedName("notification_permission") val notificationPermission: Boolean
)
