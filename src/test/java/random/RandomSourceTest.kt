/*
 * Checks the bounded draws of RandomSource.Default and two integer bit helpers. nextIntInRange
 * takes an inclusive IntRange, while nextIntFromTo excludes its upper bound.
 */
package random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RandomSourceTest {
    @Test
    fun defaultDrawsInsideEveryKindOfRange() {
        // A single draw proves little, so each bound is drawn 200 times.
        repeat(200) {
            assertTrue(RandomSource.Default.nextIntInRange(3..9) in 3..9)
            assertTrue(RandomSource.Default.nextIntFromTo(0, 8) in 0..7)          // power of two
            assertTrue(RandomSource.Default.nextIntInRange(5..Int.MAX_VALUE) >= 5) // last + 1 would overflow
            // This span of 4,000,000,000 is wider than the positive Int range.
            assertTrue(RandomSource.Default.nextIntFromTo(-2_000_000_000, 2_000_000_000) in -2_000_000_000 until 2_000_000_000)
        }
        // A range holding a single value always returns that value.
        assertEquals(4, RandomSource.Default.nextIntInRange(4..4))
    }

    @Test(expected = IllegalArgumentException::class)
    fun emptyRangeIsRefused() {
        // 5..4 is empty, so an IllegalArgumentException is expected.
        RandomSource.Default.nextIntInRange(5..4)
    }

    @Test
    fun upperBitsAndLog() {
        assertEquals(3, 8.floorLog2())
        assertEquals(0, (-1).takeUpperBits(0))
        // -1 has every bit set, so its top 3 bits give 0b111 and taking 0 bits gives 0.
        assertEquals(0b111, (-1).takeUpperBits(3))
    }
}
