/*
 * Describes one line item with Gson-mapped fields, nesting LineItemProperties and LinePrice
 * objects and a list of image strings.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The id, quantity and name fields default to null, while properties, images and linePrice start
 * as fresh instances.
 */
data class ShopFloLineItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("quantity")
    var quantity: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("properties")
    var properties: LineItemProperties? = LineItemProperties(),
    @SerializedName("images")
    var images: ArrayList<String> = arrayListOf(),
    @SerializedName("line_price")
    var linePrice: LinePrice? = LinePrice()
)
