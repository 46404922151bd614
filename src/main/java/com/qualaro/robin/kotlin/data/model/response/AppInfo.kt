/*
 * Serves both as the JSON shape of a store app and as a Room row. The key appid defaults to empty,
 * and the Links values are stored inline in the same row.
 */
package com.qualaro.robin.kotlin.data.model.response

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A store app as the store search returns it; also the `app_info` table of RobinDatabase. */
@Entity(tableName = "app_info")
data class AppInfo(
    @PrimaryKey var appid: String = "",
    var name: String? = null,
    var code: String? = null,
    var customer_name: String? = null,
    var desc: String? = null,
    var email: String? = null,
    var logo: String? = null,
    var platform: String? = null,
    var website: String? = null,
    @Embedded(prefix = "links_") var links: Links = Links()
) {
    /**
     * Stored as the links_android column through the embedded prefix.
     */
    data class Links(var android: String? = null)

    @androidx.room.Dao
    interface Dao
}
