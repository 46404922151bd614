/*
 * Links an appid and email to ProductVariant entries; every field starts null.
 */
package app.model

class AppUserProducts {
    var appid: String? = null

    var email: String? = null

    var products: ArrayList<ProductVariant>? = null
}
