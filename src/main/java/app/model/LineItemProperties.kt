package app.model

/** Extra properties of a ShopFlo line item; none are sent yet. */
class LineItemProperties
