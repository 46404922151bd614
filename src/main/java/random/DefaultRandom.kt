package random

import java.util.Random

/** A [RandomSource] that draws from the [java.util.Random] kept in its storage. */
internal class DefaultRandom() : AbstractRandom() {
    private val implStorage = RandomStorage()

    /**
     * Read from implStorage on every call rather than kept in a field.
     */
    override val javaRandom: Random get() = implStorage.get()
}
