/*
 * Delivery slot response; the no-argument form has null slots and status "false".
 */
package app.delivery

import java.util.ArrayList

data class PrivateDeliveryResponse(
    val slot_details: ArrayList<DeliveryDetail>?,
    val status: String
) {
    constructor() : this(null, "false")
}
