/*
 * Lazily gives each thread its own Random on first get.
 */
package random

import java.util.Random

/** Keeps one [java.util.Random] per thread, so that threads drawing at once never share one. */
internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
