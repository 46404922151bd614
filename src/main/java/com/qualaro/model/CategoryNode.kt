package com.qualaro.model

/** One category of the store's category tree. */
class CategoryNode(
    var name: String = "",
    var type: String = "",
    var value: String = "",
    var imageUrl: String = "",
    var childArray: ArrayList<CategoryNode> = ArrayList()
)
