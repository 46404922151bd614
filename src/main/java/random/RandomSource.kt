package random

import java.io.Serializable

/**
 * Provides a core API for generating random values.
 */
public abstract class RandomSource {
    /** Returns an [Int] number from the random source with uniform distribution. */
    abstract fun nextInt(): Int

    /**
     * Returns an [Int] number between zero (inclusive) and [until] (exclusive) from the random source
     * with uniform distribution.
     */
    abstract fun nextIntUntil(until: Int): Int

    /**
     * Returns a value in [from, until). It throws IllegalArgumentException when until is not
     * greater than from.
     */
    open fun nextIntFromTo(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val difference = until - from
        // Ranges wider than Int.MAX_VALUE overflow difference to a negative value. Exactly 2^31
        // wraps to Int.MIN_VALUE, which is still a power of two.
        if (difference > 0 || difference == Int.MIN_VALUE) {
            return if ((difference and -difference) == difference) { // difference is a power of 2
                // For example, from = 0 and until = 8 give floorLog2 = 3, so nextBits(3) yields
                // 0..7.
                nextBits(difference.floorLog2()) + from
            } else {
                // Rejection sampling keeps the result free of modulo bias
                var v: Int
                do {
                    // ushr 1 drops the sign bit, leaving a non-negative 31-bit value.
                    val bits = nextInt() ushr 1
                    v = bits % difference
                } while (bits - v + (difference - 1) < 0)
                v + from
            }
        } else {
            // The range does not fit in a positive Int: draw until a value falls inside it
            while (true) {
                // The range covers over half of all Int values, so each draw succeeds with
                // probability above one half.
                val v = nextInt()
                if (from <= v && v < until) return v
            }
        }
    }

    /**
     * Returns an [Int] number containing [bitCount] rightmost random bits, the other bits are set to 0.
     *
     * @param bitCount number of bits to generate, in the range 0..31, inclusive.
     */
    abstract fun nextBits(bitCount: Int): Int

    public companion object Default : RandomSource(), Serializable {
        /** Platform-specific default implementation of [RandomSource]. */
        private val platformDefault: RandomSource = DefaultRandom()

        /** @see RandomSource.nextBits */
        override fun nextBits(bitCount: Int): Int = platformDefault.nextBits(bitCount)

        /** @see RandomSource.nextInt */
        override fun nextInt(): Int = platformDefault.nextInt()

        /** @see RandomSource.nextIntUntil */
        override fun nextIntUntil(until: Int): Int = platformDefault.nextIntUntil(until)

        /** @see RandomSource.nextIntFromTo */
        override fun nextIntFromTo(from: Int, until: Int): Int = platformDefault.nextIntFromTo(from, until)

        /**
         * Serializes as a marker whose readResolve returns Default, so deserializing never creates
         * a second instance.
         */
        private fun writeReplace(): Any = SerializedDefault

        private object SerializedDefault : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Default
        }
    }
}
