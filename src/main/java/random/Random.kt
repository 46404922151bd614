package random

/**
 * Returns a random [Int] number within a range specified by [range].
 *
 * @throws IllegalArgumentException if [range] is empty.
 */
public fun RandomSource.nextIntInRange(range: IntRange): Int = if (range.isEmpty())
    /**
     * last + 1 would overflow at Int.MAX_VALUE, so such ranges shift down one and add 1 back. For
     * example, 5..MAX draws from [4, MAX) plus 1. The full Int range uses nextInt.
     */
    throw IllegalArgumentException("Cannot get random in empty range: $range")
else if (range.last < Int.MAX_VALUE) nextIntFromTo(range.first, range.last + 1)
else if (range.first > Int.MIN_VALUE) nextIntFromTo(range.first - 1, range.last) + 1
else nextInt()

fun emptyRangeMessage(from: Any, until: Any) = "Random range is empty: [$from, $until)."

fun checkRangeBounds(from: Int, until: Int) {
    // Equal bounds count as empty because until is exclusive.
    require(until > from) { emptyRangeMessage(from, until) }
}

/** Returns the floor of the binary logarithm of the [Int] value. */
fun Int.floorLog2(): Int = Int.SIZE_BITS - 1 - this.countLeadingZeroBits()

/**
 * Returns the [bitCount] upper bits of this [Int] value moved into the rightmost positions, other bits are zero.
 *
 * @param bitCount must be in range 0..32
 */
fun Int.takeUpperBits(bitCount: Int): Int = (this ushr (Int.SIZE_BITS - bitCount)) and (-bitCount).shr(31)
