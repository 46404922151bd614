/*
 * Gson request body that pairs an app id with a delivery method name.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CustomDeliveryRequest(
    @SerializedName("appid") val appId: String,
    @SerializedName("method_name") val methodName: String
)
