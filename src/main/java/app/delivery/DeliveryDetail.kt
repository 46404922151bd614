/*
 * Holds one delivery slot; the no-argument constructor gives an empty, unselected, enabled slot.
 */
package app.delivery

data class DeliveryDetail(
    val date: String,
    val service_type: String,
    val slots_available: Int,
    val time_slot: String,
    var isSelected: Boolean,
    var isEnabled: Boolean
) {
    constructor() : this("", "", 0, "", false, true)
}
