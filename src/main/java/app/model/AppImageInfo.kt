/*
 * Gson-mapped image record; each nullable field stays null when its JSON key is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

class AppImageInfo {
    @SerializedName("appId")
    var appid: Int? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("imageType")
    var imageType: String? = null

}
