/*
 * Fetches the country list for an app id as a Deferred result that the caller awaits.
 */
package com.qualaro.robin.kotlin.data.network

import address.CountryListResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface AddAddressApi {
    @GET("/api/countries")
    fun fetchAllCountryAsync(@Query("appid") appId: String): Deferred<CountryListResponse>
}
