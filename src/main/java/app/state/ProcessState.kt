/*
 * Four process states; their ordinals follow declaration order, INITIATED 0 through FAILURE 3.
 */
package app.state

enum class ProcessState {
    INITIATED,
    PROCESSING,
    COMPLETED,
    FAILURE,
}
