/*
 * Request body subscribing an e-mail to a product keyword.
 */
package app.model

data class SubscribeProductRequest(val keyword: String, val email: String)
