/*
 * Converts Storefront mailing addresses into Address objects field by field.
 */
package repository

import com.qualaro.model.Address
import com.shopify.buy3.Storefront

/** Storefront mailing addresses to the app's Address, each tagged with the customer's e-mail. */
object AddressMapper {

    /**
     * A null connection gives an empty list and null nodes are dropped, so the result holds only
     * mapped addresses.
     */
    fun mapAddresses(addresses: Storefront.MailingAddressConnection?, email: String?): MutableList<Address> =
        addresses?.edges.orEmpty().mapNotNull { mapAddress(it.node, email) }.toMutableList()

    fun mapAddress(address: Storefront.MailingAddress?, email: String?): Address? = address?.let {
        Address().apply {
            id = it.id.toString()
            firstName = it.firstName
            lastName = it.lastName
            address1 = it.address1
            address2 = it.address2
            city = it.city
            // province maps to state and zip maps to zipcode.
            state = it.province
            country = it.country
            zipcode = it.zip
            phone = it.phone
            this.email = email
        }
    }
}
