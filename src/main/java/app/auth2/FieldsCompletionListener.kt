/*
 * A callback contract that delivers all per-field errors in one call once processing ends.
 */
package app.auth2

/** Hears once, after the last field, with the errors by field index (empty when all went through). */
interface FieldsCompletionListener {
    fun onFieldsCompleted(errors: HashMap<Int, String>)
}
