/*
 * Callback for reporting that an OrderItem was selected or the selection was cleared.
 */
package app.callback

import com.qualaro.model.OrderItem

interface SelectionListener {
    fun onItemSelected(item: OrderItem)
    fun onSelectionCleared()
}
