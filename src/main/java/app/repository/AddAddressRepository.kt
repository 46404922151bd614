/*
 * Declares the country-list lookup as a Task. Its ServiceFactory companion builds the
 * implementation from an argument array.
 */
package app.repository

import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.AddAddressApi
import address.CountryListResponse
import app.factory.ServiceFactory

interface AddAddressRepository {
    fun fetchCountries(): Task<CountryListResponse>

    companion object : ServiceFactory<AddAddressRepository>() {
        override fun create(args: Array<Any>): AddAddressRepository {
            return try {

                // Only args[1] is read, but the array still needs two elements. A shorter array or
                // a wrong type throws, and the catch below rethrows it as a RuntimeException that
                // keeps only the message text.
                val api = if (args[1] is AddAddressApi) {
                    args[1] as AddAddressApi
                } else {
                    throw IllegalArgumentException("args[1] must be a AddAddressRepository")
                }
                AddAddressRepositoryImpl(api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }


}
