/*
 * Gson-mapped zipcode check holding appid, check type and zipcode, each nullable.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ZipcodeCheck {
    @SerializedName("appid")
    var appid: String? = null

    @SerializedName("check_type")
    var checktype: String? = null

    @SerializedName("zipcode")
    var zipcode: String? = null
}
