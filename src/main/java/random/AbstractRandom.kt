/*
 * Adapts a java.util.Random, supplied by subclasses, to RandomSource. nextBits keeps the top
 * bitCount bits of a full nextInt.
 */
package random

import java.util.Random

internal abstract class AbstractRandom : RandomSource() {
    override fun nextBits(bitCount: Int): Int = javaRandom.nextInt().takeUpperBits(bitCount)
    override fun nextInt(): Int = javaRandom.nextInt()
    override fun nextIntUntil(until: Int): Int = javaRandom.nextInt(until)

    abstract val javaRandom: Random
}
