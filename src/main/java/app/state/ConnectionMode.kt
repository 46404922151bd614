/*
 * Two connection modes; their ordinals follow declaration order, BLYNK 0, DEFAULT 1.
 */
package app.state

enum class ConnectionMode {
    BLYNK,
    DEFAULT,
}
