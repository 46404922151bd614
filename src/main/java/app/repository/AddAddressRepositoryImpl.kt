/*
 * Implements the country lookup as a Task whose computeResult asks AddAddressApi for the countries
 * of AppConstants.APP_ID and waits on the reply.
 */
package app.repository

import app.auth2.Task
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.network.AddAddressApi
import address.CountryListResponse
import kotlinx.coroutines.Dispatchers

internal class AddAddressRepositoryImpl(private val addAddressApi: AddAddressApi) : AddAddressRepository {

    override fun fetchCountries(): Task<CountryListResponse> {
        return object : Task<CountryListResponse>(
            Dispatchers.Default, Dispatchers.Main
        ) {
            /**
             * The request is made only when Task calls this method, not when fetchCountries
             * returns the Task.
             */
            override suspend fun computeResult(): CountryListResponse {
                val deferredCountriesCall = addAddressApi.fetchAllCountryAsync(AppConstants.APP_ID)
                return deferredCountriesCall.await()
            }
        }
    }
}
