package productgrid

/**
 * Ignores the list it receives, including an empty one.
 */
internal object NoOpListHandler : (List<Any?>) -> Unit {
    // The item has nothing to bind.
    override fun invoke(payloads: List<Any?>) {}
}
