/*
 * Builds Shopify Storefront GraphQL documents with the SDK's query builders and sends nothing
 * itself. Private fields() extensions fix the selection for user errors, access tokens, addresses
 * and customers, so every mutation and query asks for the same shapes. Login and multipass take
 * two steps: the token mutation goes first, then customerQueryAfterLogin or multipassCustomerQuery
 * builds the customer query from its response.
 */
package app.auth

import com.qualaro.model.User
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The Storefront queries and mutations ShopifyAuth sends. Each asks for the fields ShopifyAuth reads.
 */
object StorefrontQueries {

    /**
     * Only the message is selected, so callers get error text without field paths or codes.
     */
    private fun Storefront.CustomerUserErrorQuery.fields() = message()

    private fun Storefront.CustomerAccessTokenQuery.fields() = accessToken().expiresAt()

    private fun Storefront.MailingAddressQuery.fields() =
        firstName().lastName().address1().address2().city().province().country().zip().phone()

    /**
     * Only the first 250 addresses of the connection are requested, and any beyond that are not
     * returned.
     */
    private fun Storefront.CustomerQuery.fields() = email().firstName().lastName().phone().tags()
        .addresses({ it.first(250) }) { connection -> connection.edges { edge -> edge.node { it.fields() } } }
        .defaultAddress { it.fields() }

    /**
     * Selects the token and any customer user errors in one payload, so one response tells success
     * from failure.
     */
    fun loginMutation(email: String, password: String): Storefront.MutationQuery = Storefront.mutation { root ->
        root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { payload ->
            payload.customerAccessToken { it.fields() }.customerUserErrors { it.fields() }
        }
    }

    fun multipassMutation(multipassToken: String): Storefront.MutationQuery = Storefront.mutation { root ->
        root.customerAccessTokenCreateWithMultipass(multipassToken) { payload ->
            payload.customerAccessToken { it.fields() }.customerUserErrors { it.fields() }
        }
    }

    /**
     * Renewal reports plain userErrors rather than customerUserErrors, so their message is
     * selected inline.
     */
    fun renewTokenMutation(accessToken: String): Storefront.MutationQuery = Storefront.mutation { root ->
        root.customerAccessTokenRenew(accessToken) { payload ->
            payload.customerAccessToken { it.fields() }.userErrors { it.message() }
        }
    }

    /**
     * Only errors are selected, so success shows only as their absence.
     */
    fun recoverMutation(email: String): Storefront.MutationQuery = Storefront.mutation { root ->
        root.customerRecover(email) { payload -> payload.customerUserErrors { it.fields() } }
    }

    /** An empty phone is left out; the storefront refuses a blank one. */
    fun customerCreateMutation(firstName: String, lastName: String, email: String, password: String, phone: String): Storefront.MutationQuery {
        // Email and password go through the input's constructor, while first and last names are
        // set even when empty.
        val input = Storefront.CustomerCreateInput(email, password).setFirstName(firstName).setLastName(lastName)
        if (phone.isNotEmpty()) input.setPhone(phone)
        return Storefront.mutation { root ->
            root.customerCreate(input) { payload -> payload.customer { it.fields() }.customerUserErrors { it.fields() } }
        }
    }

    /**
     * Deletes with the signed-in user's token. Every failure, a missing token included, comes back from the
     * storefront and reaches onErrorReturn through ShopifyAuth.deleteAddress's callback.
     */
    @Suppress("UNUSED_PARAMETER")
    fun deleteAddressMutation(addressId: String, onErrorReturn: (Throwable) -> Unit): Storefront.MutationQuery {
        // The token is read when the mutation is built, so a later sign-in does not change a
        // mutation already built.
        val accessToken = User.getCurrentUser()?.accessToken.orEmpty()
        return Storefront.mutation { root ->
            root.customerAddressDelete(ID(addressId), accessToken) { payload ->
                payload.deletedCustomerAddressId().customerUserErrors { it.fields() }
            }
        }
    }

    /**
     * The two after-login helpers below assert data with !! and walk the payload without checks.
     * They throw on a response that lacks data or a token, so call them only after a successful
     * token mutation.
     */
    fun customerQuery(accessToken: String): Storefront.QueryRootQuery =
        Storefront.query { root -> root.customer(accessToken) { it.fields() } }

    /** The customer behind the token the login mutation returned. */
    fun customerQueryAfterLogin(response: GraphResponse<Storefront.Mutation>): Storefront.QueryRootQuery =
        customerQuery(response.data!!.customerAccessTokenCreate.customerAccessToken.accessToken)

    /** The customer behind the token the multipass mutation returned. */
    fun multipassCustomerQuery(response: GraphResponse<Storefront.Mutation>): Storefront.QueryRootQuery =
        customerQuery(response.data!!.customerAccessTokenCreateWithMultipass.customerAccessToken.accessToken)
}
