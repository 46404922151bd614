/*
 * Immutable pair of display text and a URL, both non-null.
 */
package app.model

data class DynamicUrlObject(val text: String, val url: String)
