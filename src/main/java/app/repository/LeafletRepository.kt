/*
 * Defines price-testing register and update calls that return a Task2 of LeafletResponse. A
 * companion factory expects a Context at args[0] and a LeafletApi at args[1] and passes both to
 * LeafletRepositoryImpl.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.factory.ServiceFactory
import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.robin.kotlin.data.model.response.LeafletResponse
import com.qualaro.robin.kotlin.data.network.LeafletApi

interface LeafletRepository {


    companion object : ServiceFactory<LeafletRepository>() {

        override fun create(vararg args: Any): LeafletRepository {
            // If there are fewer than two arguments, or either has the wrong type, create throws a
            // RuntimeException that keeps only the message of the underlying error.
            try {

                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context

                if (args[1] !is LeafletApi) {
                    throw IllegalArgumentException("args[1] must be a LeafletRepository")
                }
                val leafletApi = args[1] as LeafletApi

                return LeafletRepositoryImpl(context, leafletApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun registerPriceTesting(leafletRegisterRequestBody: LeafletRegisterRequestBody): Task2<LeafletResponse>
    fun updatePriceTesting(header:String,url:String,leafletUpdateRequestBody: LeafletUpdateRequestBody): Task2<LeafletResponse>
}
