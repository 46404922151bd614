package app.model

/** A discount on a ShopFlo line price. */
data class Discount(
    val title: String? = null,
    val amount: String? = null
)
