/*
 * Reads, removes, claims and checks out reservations, each on a URL the caller passes as @Url. The
 * base URL's host applies only when that URL is relative.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest
import reservation.ReservationCheckoutResponse
import reservation.ReservationClaimResponse
import reservation.ReservationDataResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

// Live-shopping reservations: the caller gives each URL
interface ReservationApi {
    /**
     * appid and email are appended to whatever query the given URL already has.
     */
    @GET
    fun getReservationDataAsync(
        @Url url: String, @Query("appid") appId: String, @Query("email") email: String
    ): Deferred<ReservationDataResponse>

    /**
     * The call adds nothing to the URL, so the URL must already hold every parameter.
     */
    @GET
    fun getReservationRemoveAsync(@Url url: String): Deferred<ReservationClaimResponse>

    @POST
    fun reservationClaimAsync(
        @Url url: String, @Body reservationClaimRequest: ReservationClaimRequest
    ): Deferred<ReservationClaimResponse>

    @POST
    fun getReservationCheckoutAsync(
        @Url url: String, @Body reservationProductCheckoutRequest: BlynkReservationProductCheckoutRequest
    ): Deferred<ReservationCheckoutResponse>
}
