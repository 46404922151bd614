package app.model

/** A product list query: requestString is the collection id, handle, search text or vendor, by apiType. */
data class ProductListRequest(
    val apiType: ApiType,
    val requestString: String,
    val sort: String = "",
    val filter: String? = null,
    val cursor: String = ""
)
