package app.model

/** What a product list is looked up by. */
enum class ApiType { BY_COLLECTION_ID, BY_HANDLE, BY_SEARCH_STRING, BY_VENDOR }
