/*
 * Declares four reservation operations (fetch, remove, claim and checkout), each taking a url from
 * its caller and returning a Task. Its ServiceFactory companion builds the implementation from a
 * Context and a ReservationApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.network.ReservationApi
import reservation.ReservationCheckoutResponse
import reservation.ReservationClaimResponse
import reservation.ReservationDataResponse
import request.BlynkReservationProductCheckoutRequest
import request.ReservationClaimRequest
import app.factory.ServiceFactory

interface ReservationRepository {

    /**
     * Only this method takes the app id and email as separate values. Remove takes just the url,
     * while claim and checkout take a url plus a request object.
     */
    fun fetchReservationData(url: String, appId: String, email: String): Task<ReservationDataResponse>

    fun removeReservation(url: String): Task<ReservationClaimResponse>

    fun claimReservation(
        url: String,
        reservationClaimRequest : ReservationClaimRequest
    ): Task<ReservationClaimResponse>

    fun checkoutReservationProducts(
        url: String,
        reservationProductCheckoutRequest :BlynkReservationProductCheckoutRequest
    ): Task<ReservationCheckoutResponse>

    companion object : ServiceFactory<ReservationRepository>() {
        // Index 0 must be a Context and index 1 a ReservationApi. Any exception while building is
        // rethrown as a RuntimeException that keeps only its message.
        override fun create(args: Array<Any>): ReservationRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is ReservationApi) {
                    args[1] as ReservationApi
                } else {
                    throw IllegalArgumentException("args[1] must be a ReservationRepository")
                }
                ReservationRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }

        }
    }
}
