/*
 * Signs a customer in, registers one, renews a session token, resets a password and deletes an
 * address, all through the Storefront GraphQL client. Each call queues a mutation or query and
 * answers only through the success and error callbacks it is given. The login paths, the renewal
 * and fetchCustomer share one flow: get an access token, query the customer with it, build a User,
 * set it as the current user, persist it and save the session. Two private helpers turn a
 * GraphCallResult into a success response or an error string, while the other methods read
 * GraphCallResult themselves. Response times for login, register, reset and delete are timed
 * through Analytics.
 */
package app.auth

import analytics.Analytics
import analytics.SessionData
import analytics.SessionManager
import analytics.TimingEvent
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.MyApplicationKt
import `in`.innersense.R
import analytics.AnalyticsAction
import analytics.AnalyticsEvent
import preferences.KeyValueLogger
import repository.AddressMapper
import repository.UserRepository
import app.auth2.ErrorUtils

/**
 * Holds no instance state, and every entry point is on the companion object.
 */
class ShopifyAuth {

    companion object {
        /**
         * Sends a mutation and passes the full response to onSuccess, or the failure's message to
         * onError. A GraphQL error inside a successful response still goes to onSuccess, so each
         * caller must check hasErrors or the payload itself.
         */
        private fun enqueueMutation(mutationQuery: Storefront.MutationQuery, onSuccess: (GraphResponse<Storefront.Mutation>) -> Unit, onError: (String) -> Unit) {
            try {
                MyApplicationKt.storefrontClient().mutateGraph(mutationQuery).enqueue {
                    when (it) {
                        is GraphCallResult.Success -> onSuccess(it.response)
                        is GraphCallResult.Failure -> onError(it.error.message!!)
                    }
                }
            } catch (e: Exception) {
                // An exception thrown while building or queuing the call is only printed, and
                // neither callback runs for it.
                e.printStackTrace()
            }
        }

        /**
         * Same contract as enqueueMutation, but for root queries.
         */
        private fun enqueueQuery(query: Storefront.QueryRootQuery, onSuccess: (GraphResponse<Storefront.QueryRoot>) -> Unit, onError: (String) -> Unit) {
            try {
                MyApplicationKt.storefrontClient().queryGraph(query).enqueue {
                    when (it) {
                        is GraphCallResult.Success -> onSuccess(it.response)
                        is GraphCallResult.Failure -> onError(it.error.message!!)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Deletes one customer address and hands back the deleted address id on success. Top-level
         * errors and customer user errors both become the same fixed "Delete Address Failed"
         * error.
         */
        fun deleteAddress(addressId: String, onSuccessString: (String) -> Unit, onErrorReturn: (Throwable) -> Unit) {

            Analytics.startTiming(AnalyticsEvent.ADDRESS, AnalyticsAction.ADDRESS_DELETE.value + TimingEvent.RESPONSE_TIME.value)

            // The mutation builder also receives onErrorReturn, so the error callback may be
            // reached from there as well as from the result below.
            MyApplicationKt.storefrontClient().mutateGraph(StorefrontQueries.deleteAddressMutation(addressId, onErrorReturn)).enqueue {

                // Timing stops before the branch, so every result, success or failure, closes the
                // span started above.
                Analytics.stopTiming(AnalyticsEvent.ADDRESS, AnalyticsAction.ADDRESS_DELETE.value + TimingEvent.RESPONSE_TIME.value)

                when (it) {
                    is GraphCallResult.Success -> try {
                        if (it.response.hasErrors) {
                            onErrorReturn(Throwable("Delete Address Failed")) // handle some errors
                        } else {
                            // A null or empty customerUserErrors list counts as success.
                            if (it.response.data!!.customerAddressDelete.customerUserErrors.isNullOrEmpty()) {
                                //onSuccess
                                onSuccessString(it.response.data!!.customerAddressDelete.deletedCustomerAddressId)
                            } else {
                                //handle errors
                                onErrorReturn(Throwable("Delete Address Failed"))
                            }
                        }

                    } catch (e: Exception) {
                        // Parse errors, such as a null data field, are reported and also sent to
                        // the caller as an error.
                        MyApplicationKt.report(e, true)
                        e.printStackTrace()
                        onErrorReturn(Throwable(e.message))
                    }
                    is GraphCallResult.Failure -> {
                        Analytics.logError(AnalyticsEvent.ADDRESS.value, AnalyticsAction.ADDRESS_DELETE.value, it.error)
                        onErrorReturn(Throwable(it.error.message!!))
                    }
                }


            }
        }

        /**
         * Asks the store to send a password recovery email, and passes the raw mutation response
         * to the caller on success.
         */
        fun resetPassword(email: String, onResetPasswordCallSuccess: (GraphResponse<Storefront.Mutation>) -> Unit, onResetPasswordCallFailure: (String) -> Unit) {

            Analytics.startTiming(AnalyticsEvent.RESET_PASSWORD, AnalyticsAction.RESET_PASSWORD.value + TimingEvent.RESPONSE_TIME.value)
            MyApplicationKt.storefrontClient().mutateGraph(StorefrontQueries.recoverMutation(email)).enqueue {

                Analytics.stopTiming(AnalyticsEvent.RESET_PASSWORD, AnalyticsAction.RESET_PASSWORD.value + TimingEvent.RESPONSE_TIME.value)
                when (it) {
                    is GraphCallResult.Success -> try {
                        if (it.response.hasErrors) { // check for any errors
                            // When hasErrors is set but the errors list is empty, neither callback
                            // is invoked.
                            if (!it.response.errors.isEmpty()) {
                                // Only the first error is checked, with a case-insensitive
                                // substring match, and a match is passed on as that fixed
                                // sentence.
                                if (it.response.errors[0].message().contains("Resetting password limit exceeded. Please try again later", true)) {
                                    onResetPasswordCallFailure("Resetting password limit exceeded. Please try again later")
                                } else {
                                    // Any other top-level error is passed as the literal marker
                                    // "generic", not as the server text.
                                    onResetPasswordCallFailure("generic")
                                }
                            }
                        } else {
                            if (it.response.data!!.customerRecover.customerUserErrors.isNullOrEmpty()) {

                                with(it) {
                                    onResetPasswordCallSuccess(response)

                                }
                            } else {
                                // Only the first customer user error's message is returned, and a
                                // null message becomes the text "null".
                                onResetPasswordCallFailure(it.response.data!!.customerRecover.customerUserErrors[0].message.toString())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onResetPasswordCallFailure(e.message.toString())
                    }
                    is GraphCallResult.Failure -> {
                        onResetPasswordCallFailure(it.error.message!!)
                    }
                }


            }

        }

        /**
         * Two-step login: create a customer access token from email and password, then query the
         * customer with it and build the User.
         */
        fun loginWithEmail(email: String, password: String, onShopifyLoginSuccess: (User) -> Unit, onErrorReturn: (Throwable) -> Unit) {

            // Runs only after the token mutation gives a non-null token, and owns the rest of the
            // flow up to the success or error callback.
            fun fetchCustomer(resp: GraphResponse<Storefront.Mutation>, accessToken: Storefront.CustomerAccessToken) {

                enqueueQuery(StorefrontQueries.customerQueryAfterLogin(resp), {
                    // Stops the LOGIN timing started before the token mutation, so the measured
                    // span covers both network calls.
                    Analytics.stopTiming(AnalyticsEvent.LOGIN, AnalyticsAction.LOGIN.value + TimingEvent.RESPONSE_TIME.value)

                    try {
                        if (it.hasErrors) { // check for any errors
                            val errorMessage = it.errors[0].message()
                            onErrorReturn(Throwable(errorMessage))
                            Analytics.logMessage(AnalyticsEvent.REGISTER.value, AnalyticsEvent.REGISTER.value, errorMessage)
                            // Only the first error message is used, and no user is stored.
                            return@enqueueQuery
                        }

                        val customer = it.data!!.customer

                        val user = User()
                        user.email = customer.email
                        user.firstName = customer.firstName
                        user.lastName = customer.lastName
                        if (!customer.phone.isNullOrEmpty()) {
                            user.phoneNumber = customer.phone
                        }
                        if (!customer.tags.isNullOrEmpty()) {
                            user.tags = customer.tags
                        }
                        // Null or empty names are made "" so the concatenation and the initial
                        // below never see null.
                        if (user.firstName.isNullOrEmpty()) {
                            user.firstName = ""
                        }
                        if (user.lastName.isNullOrEmpty()) {
                            user.lastName = ""
                        }
                        // Both names empty gives name = email. Otherwise first "Ana" and last ""
                        // give "Ana " with a trailing space.
                        if (user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty()) {
                            user.name = user.email
                        } else {
                            user.name = user.firstName + " " + user.lastName
                        }
                        user.id = ErrorUtils.normalizeId(customer.id.toString())
                        // Addresses are mapped with the user's email attached.
                        user.addressList = AddressMapper.mapAddresses(customer.addresses, user.email)
                        user.defaultAddress = AddressMapper.mapAddress(customer.defaultAddress, user.email)
                        user.accessToken = accessToken.accessToken
                        // Stores the token and its expiry under fixed keys, which only this email
                        // path and fetchCustomer write.
                        KeyValueLogger.setKeyValue("USER ACCESS TOKEN", accessToken.accessToken)
                        KeyValueLogger.setKeyValue("USER ACCESS TOKEN EXPIRY", accessToken.expiresAt.toString())
                        // Without a server default address, the first mapped address is used, and
                        // with no addresses it stays null.
                        if (user.defaultAddress == null) {
                            if (user.addressList.size > 0) {
                                user.defaultAddress = user.addressList[0]
                            }
                        }
                        try {
                            // "Ana" and "Lee" give "AL". "Ana" and "" take the first char of name,
                            // "A". An empty name throws, and the catch sets "".
                            user.initial = if (user.firstName.isNotEmpty() && user.lastName.isNotEmpty()) "" + user.firstName.toCharArray()[0] + user.lastName.toCharArray()[0] else "" + user.name.toCharArray()[0]
                        } catch (e: Exception) {
                            e.printStackTrace()
                            user.initial = ""
                        }

                        // The current user is set before persist runs, so it is in place even if
                        // persist then reports an error.
                        User.setCurrentUser(user)
                        // A persist error reaches the caller only when ErrorUtils marks it
                        // user-facing. Any other persist error still counts as a successful login.
                        UserRepository.persist(
                                onSuccess = { onShopifyLoginSuccess(user) },
                                onError = {
                                    if (ErrorUtils.isUserFacing(it)) {
                                        onErrorReturn(it)
                                    } else {
                                        onShopifyLoginSuccess(user)
                                    }
                                }
                        )
                        // The session is saved once persist returns, whichever persist callback
                        // fired.
                        SessionManager.saveSession(SessionData(user.email, user.id))


                    } catch (e: Exception) {
                        e.printStackTrace()
                        onErrorReturn(Throwable(e))
                    }
                }, {
                    Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsEvent.REGISTER.value, Throwable(it))
                    onErrorReturn(Throwable(it))
                })

            }

            Analytics.startTiming(AnalyticsEvent.LOGIN, AnalyticsAction.LOGIN.value + TimingEvent.RESPONSE_TIME.value)
            // The token mutation, whose success leads to fetchCustomer above.
            enqueueMutation(StorefrontQueries.loginMutation(email, password), {

                try {
                    val token = it.data!!.customerAccessTokenCreate.customerAccessToken // Customer Access Token
                    if (token == null) {
                        // A null token means the login was refused, and the first customer user
                        // error's message is returned. An empty list makes get(0) throw into the
                        // catch below. A null message calls no callback.
                        it.data?.customerAccessTokenCreate?.customerUserErrors?.get(0)?.message?.let { msg ->
                            onErrorReturn(Throwable(msg))
                        }
                    } else fetchCustomer(it, token)// fetch customer

                } catch (e: Exception) {
                    Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsEvent.REGISTER.value, e)
                    e.printStackTrace()
                    onErrorReturn(e) //shopify token generation failure
                }
            }, {
                Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsEvent.REGISTER.value, Throwable(it))
                onErrorReturn(Throwable(it))
            })
        }

        /**
         * Same two-step flow as loginWithEmail, but the token comes from a multipass token rather
         * than a password.
         */
        fun loginWithMultipass(multiPassToken: String, onShopifyLoginSuccess: (User) -> Unit, onErrorReturn: (Throwable) -> Unit) {

            fun fetchCustomer(resp: GraphResponse<Storefront.Mutation>, accessToken: Storefront.CustomerAccessToken) {

                // The customer query is built from the mutation response, as in loginWithEmail.
                enqueueQuery(StorefrontQueries.multipassCustomerQuery(resp), {
                    try {

                        // Inside apply, bare names such as email, phone and addresses read the
                        // Storefront customer's fields, while user.* are the new User.
                        it.data!!.customer.apply {
                            val user = User()
                            user.email = email
                            user.firstName = firstName
                            user.lastName = lastName

                            if (!phone.isNullOrEmpty()) {
                                user.phoneNumber = phone
                            }
                            if (!tags.isNullOrEmpty()) {
                                user.tags = tags
                            }
                            if (user.firstName.isNullOrEmpty()) {
                                user.firstName = ""
                            }
                            if (user.lastName.isNullOrEmpty()) {
                                user.lastName = ""
                            }
                            if (user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty()) {
                                user.name = user.email
                            } else {
                                user.name = user.firstName + " " + user.lastName
                            }
                            user.id = ErrorUtils.normalizeId(this.id.toString())
                            user.addressList = AddressMapper.mapAddresses(addresses, user.email)
                            user.defaultAddress = AddressMapper.mapAddress(defaultAddress, user.email)
                            // Unlike the email path, this path writes no token keys to
                            // KeyValueLogger.
                            user.accessToken = accessToken.accessToken

                            if (user.defaultAddress == null) {
                                if (user.addressList.size > 0) {
                                    user.defaultAddress = user.addressList[0]
                                }
                            }
                            try {
                                user.initial = if (user.firstName.isNotEmpty() && user.lastName.isNotEmpty()) "" + user.firstName.toCharArray()[0] + user.lastName.toCharArray()[0] else "" + user.name.toCharArray()[0]
                            } catch (e: Exception) {
                                e.printStackTrace()
                                user.initial = ""
                            }

                            User.setCurrentUser(user)
                            UserRepository.persist(
                                    onSuccess = { onShopifyLoginSuccess(user) },
                                    onError = {
                                        if (ErrorUtils.isUserFacing(it)) {
                                            onErrorReturn(it)
                                        } else {
                                            onShopifyLoginSuccess(user)
                                        }
                                    }
                            )

                            SessionManager.saveSession(SessionData(user.email, user.id))

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onErrorReturn(Throwable(e))
                    }
                }, {
                    Analytics.logError(AnalyticsEvent.LOGIN.value, AnalyticsAction.LOGIN.value, Throwable(it))
                    onErrorReturn(Throwable(it))
                })

            }

            Analytics.startTiming(AnalyticsEvent.LOGIN, AnalyticsAction.LOGIN.value + TimingEvent.RESPONSE_TIME.value)
            enqueueMutation(StorefrontQueries.multipassMutation(multiPassToken), {

                try {
                    // Timing here stops at the token mutation, so it leaves out the customer
                    // query, unlike loginWithEmail.
                    Analytics.stopTiming(AnalyticsEvent.LOGIN, AnalyticsAction.LOGIN.value + TimingEvent.RESPONSE_TIME.value)
                    val token = it.data!!.customerAccessTokenCreateWithMultipass.customerAccessToken  // Customer Access Token
                    // No null check on the token here: a refused multipass reaches fetchCustomer
                    // with whatever the field holds, and any exception goes to the catch below.
                    fetchCustomer(it, token)// fetch customer
                } catch (e: Exception) {
                    e.printStackTrace()
                    onErrorReturn(e) //shopify token generation failure
                }
            }, {
                Analytics.logError(AnalyticsEvent.LOGIN.value, AnalyticsAction.LOGIN.value, Throwable(it))
                onErrorReturn(Throwable(it))
            })
        }

        /**
         * Creates the customer, then logs in with the same password, so on success the caller gets
         * a logged-in User from loginWithEmail.
         */
        fun registerUser(firstName: String, lastName: String, email: String, password: String, phone: String, onShopifyRegisterSuccess: (User) -> Unit, onErrorReturn: (Throwable) -> Unit) {

            Analytics.startTiming(AnalyticsEvent.REGISTER, AnalyticsAction.REGISTER.value + TimingEvent.RESPONSE_TIME.value)
            MyApplicationKt.storefrontClient().mutateGraph(StorefrontQueries.customerCreateMutation(firstName, lastName, email, password, phone)).enqueue {
                // Only the REGISTER span is timed here, and the chained login starts its own LOGIN
                // span.
                Analytics.stopTiming(AnalyticsEvent.REGISTER, AnalyticsAction.REGISTER.value + TimingEvent.RESPONSE_TIME.value)

                when (it) {
                    is GraphCallResult.Success -> try {
                        // Success needs both no customer user errors (null-safe, null counts as
                        // none) and no top-level errors.
                        if (it.response.data?.customerCreate?.customerUserErrors.isNullOrEmpty() && !it.response.hasErrors) {
                            // Uses the email the server returned for the new customer, and
                            // forwards the register callbacks unchanged.
                            loginWithEmail(it.response.data!!.customerCreate.customer.email, password, onShopifyRegisterSuccess, onErrorReturn)
                        } else if (it.response.hasErrors) {
                            val error = it.response.errors[0].message()
                            Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsAction.REGISTER.value, Throwable(error.toString()))
                            onErrorReturn(Throwable(error)) // handle some errors
                        } else {
                            val error = it.response.data!!.customerCreate.customerUserErrors[0].message
                            Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsAction.REGISTER.value, Throwable(error.toString()))
                            onErrorReturn(Throwable(error))
                        }
                    } catch (e: Exception) {
                        Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsAction.REGISTER.value, Throwable(e.toString()))
                        // Exceptions while reading the response get the localized generic message
                        // from the current activity's resources, not the exception text.
                        onErrorReturn(Throwable(MyApplicationKt.currentActivity().resources.getString(R.string.generic_error_message)))
                    }
                    is GraphCallResult.Failure -> {
                        Analytics.logError(AnalyticsEvent.REGISTER.value, AnalyticsAction.REGISTER.value, Throwable(it.error.message))
                        // Transport failures show their own message only when ErrorUtils marks it
                        // user-facing, and otherwise the generic string.
                        if (ErrorUtils.isUserFacing(Throwable(it.error.message))) {
                            onErrorReturn(Throwable(it.error.message))
                        } else
                            onErrorReturn(Throwable(MyApplicationKt.currentActivity().resources.getString(R.string.generic_error_message)))
                    }
                }


            }

        }

        /**
         * Exchanges an existing access token for a renewed one, then loads the customer with the
         * new token through fetchCustomer.
         */
        fun renewAccessToken(accessToken: String, onShopifyLoginSuccess: (User) -> Unit, onErrorReturn: (Throwable) -> Unit) {
            try {
                enqueueMutation(StorefrontQueries.renewTokenMutation(accessToken), {
                    // A null data field or payload skips this block and reaches the fallback error
                    // below.
                    it.data?.customerAccessTokenRenew?.let { renew ->
                        if (renew.userErrors.isNullOrEmpty()) {
                            // Returns early only when a renewed token is present. A null token
                            // falls through to the fallback error.
                            renew.customerAccessToken?.accessToken?.let { token ->
                                fetchCustomer(token, onShopifyLoginSuccess, onErrorReturn)
                                return@enqueueMutation
                            }
                        } else {
                            // Only the first user error is used, and a null message becomes
                            // AppConstants.EMPTY_STRING before logging.
                            var error = renew.userErrors[0].message
                            error = error ?: AppConstants.EMPTY_STRING
                            Analytics.logMessage(AnalyticsEvent.SPLASH.value, AnalyticsAction.REFRESH.value, error)
                            onErrorReturn(Throwable(error))
                            return@enqueueMutation
                        }
                    }
                    // no renew payload or no renewed token
                    onErrorReturn(Throwable(AppConstants.EMPTY_STRING))
                }, {
                    Analytics.logError(AnalyticsEvent.SPLASH.value, AnalyticsAction.REFRESH.value, Throwable(it))
                    onErrorReturn(Throwable(it))
                })
            } catch (e: Exception) {
                e.printStackTrace()
                onErrorReturn(Throwable(e))
            }
        }

        /**
         * Loads the customer for a known access token and builds the User from it.
         * renewAccessToken calls it with the renewed token, and it also stops the LOGIN timing
         * span even when none was started.
         */
        fun fetchCustomer(accessToken: String, onShopifyLoginSuccess: (User) -> Unit, onErrorReturn: (Throwable) -> Unit) {

            enqueueQuery(StorefrontQueries.customerQuery(accessToken), {
                Analytics.stopTiming(AnalyticsEvent.LOGIN, AnalyticsAction.LOGIN.value + TimingEvent.RESPONSE_TIME.value)
                var customer: Storefront.Customer
                try {
                    // On top-level errors only the first message is sent, and a null message makes
                    // it return with no callback.
                    if (it.hasErrors) { // check for any errors
                        (it.errors[0].message())?.let {
                            Analytics.logMessage(AnalyticsEvent.LOGIN.value, AnalyticsAction.LOGIN.value, it)
                            onErrorReturn(Throwable(Exception(it)))
                        }
                        return@enqueueQuery
                    }

                    // A token the store no longer knows gives no customer, which is an error too.
                    customer = (it.data ?: return@enqueueQuery onErrorReturn(Throwable(AppConstants.EMPTY_STRING)))
                            .customer ?: return@enqueueQuery onErrorReturn(Throwable(AppConstants.EMPTY_STRING))
                    // From here on customer is non-null, since missing data or a missing customer
                    // returned early above.
                    customer.apply {

                        val user = User()
                        user.email = email
                        user.firstName = firstName
                        user.lastName = lastName
                        if (!phone.isNullOrEmpty()) {
                            user.phoneNumber = phone
                        }
                        if (!tags.isNullOrEmpty()) {
                            user.tags = tags
                        }
                        // Only null is replaced here, but the name and initial checks below treat
                        // "" and null alike.
                        if (user.firstName == null) {
                            user.firstName = ""
                        }
                        if (user.lastName == null) {
                            user.lastName = ""
                        }
                        if (user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty()) {
                            user.name = user.email
                        } else {
                            user.name = user.firstName + " " + user.lastName
                        }
                        // The id is normalized through ErrorUtils before it is stored.
                        user.id = ErrorUtils.normalizeId(this.id.toString())
                        user.addressList = AddressMapper.mapAddresses(addresses, user.email)
                        user.defaultAddress = AddressMapper.mapAddress(defaultAddress, user.email)
                        // Keeps the token that was passed in, since this query returns no token of
                        // its own.
                        user.accessToken = accessToken
                        if (user.defaultAddress == null) {
                            if (user.addressList.size > 0) {
                                user.defaultAddress = user.addressList[0]
                            }
                        }
                        try {
                            // Builds the initial from first chars as the login paths do, joined
                            // through AppConstants.EMPTY_STRING. An empty name throws into the
                            // catch.
                            user.initial = if (user.firstName.isNotEmpty() && user.lastName.isNotEmpty()) user.firstName.toCharArray()[0] + AppConstants.EMPTY_STRING + user.lastName.toCharArray()[0] else user.name.toCharArray()[0] + AppConstants.EMPTY_STRING
                        } catch (e: Exception) {
                            e.printStackTrace()
                            user.initial = AppConstants.EMPTY_STRING
                        }

                        User.setCurrentUser(user)
                        KeyValueLogger.setKeyValue("USER ACCESS TOKEN", accessToken)
                        // Records when a token last loaded a customer, in epoch milliseconds.
                        KeyValueLogger.setKeyValue("LAST RETRY TOKEN TIME", System.currentTimeMillis())
                        // Same persist rule as the login paths: only user-facing persist errors
                        // fail the call.
                        UserRepository.persist(
                                onSuccess = { onShopifyLoginSuccess(user) },
                                onError = {
                                    if (ErrorUtils.isUserFacing(it)) {
                                        onErrorReturn(it)
                                    } else {
                                        onShopifyLoginSuccess(user)
                                    }
                                }
                        )
                        SessionManager.saveSession(SessionData(user.email, user.id))

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onErrorReturn(Throwable(e))
                }
            }, {
                Analytics.logError(AnalyticsEvent.LOGIN.value, AnalyticsAction.LOGIN.value, Throwable(it))
                onErrorReturn(Throwable(it))
            })
        }

    }

}
