/*
 * Wraps each ReservationApi call in a Task given Dispatchers.Default and Dispatchers.Main. Every
 * computeResult passes the caller's url and other arguments through unchanged and awaits the
 * reply, adding no app id, user or market value of its own.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.ReservationApi
import kotlinx.coroutines.Dispatchers
import reservation.ReservationCheckoutResponse
import reservation.ReservationClaimResponse
import reservation.ReservationDataResponse
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest

internal class ReservationRepositoryImpl(private val context: Context, private val reservationApi: ReservationApi) :
    ReservationRepository {
    override fun fetchReservationData(url: String, appId: String, email: String): Task<ReservationDataResponse> {
        return object : Task<ReservationDataResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            /**
             * This is an expression body, so the API call and the await happen only when Task
             * calls computeResult; building the Task sends nothing.
             */
            override suspend fun computeResult(): ReservationDataResponse =
                reservationApi.getReservationDataAsync(url, appId, email).await()
        }
    }

    override fun removeReservation(url: String): Task<ReservationClaimResponse> {
        return object : Task<ReservationClaimResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            /**
             * Removal yields the same ReservationClaimResponse type that claimReservation yields.
             */
            override suspend fun computeResult(): ReservationClaimResponse =
                reservationApi.getReservationRemoveAsync(url).await()
        }
    }

    override fun claimReservation(
        url: String,
        reservationClaimRequest: ReservationClaimRequest
    ): Task<ReservationClaimResponse> {
        return object : Task<ReservationClaimResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            /**
             * The request object is captured by reference, so any change made to it before the
             * Task runs is reflected in what is passed to the API.
             */
            override suspend fun computeResult(): ReservationClaimResponse = reservationApi.reservationClaimAsync(
                    url,
                    reservationClaimRequest
                ).await()
        }
    }

    override fun checkoutReservationProducts(
        url: String,
        reservationProductCheckoutRequest: BlynkReservationProductCheckoutRequest
    ): Task<ReservationCheckoutResponse> {
        return object : Task<ReservationCheckoutResponse>(
            Dispatchers.Default,
            Dispatchers.Main
        ) {
            /**
             * The checkout request is passed through the same way, after the url.
             */
            override suspend fun computeResult(): ReservationCheckoutResponse =
                reservationApi.getReservationCheckoutAsync(url, reservationProductCheckoutRequest).await()
        }
    }

}
