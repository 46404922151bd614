/*
 * Declares the current user's order and QR-code fetches as Tasks. Its ServiceFactory companion
 * builds their implementation from a Context and a MyAccountApi.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import com.qualaro.robin.kotlin.data.model.response.QrCodeResponse
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import okhttp3.ResponseBody
import app.factory.ServiceFactory

interface MyAccountRepository {
    /**
     * Takes no ids, because the implementation reads the app id and the current user when the Task
     * runs. MyOrdersRepository.fetchOrders, by contrast, is handed both.
     */
    fun fetchOrders(): Task<ResponseBody>
    fun fetchQrCode(): Task<QrCodeResponse>

    companion object : ServiceFactory<MyAccountRepository>() {
        override fun create(args: Array<Any>): MyAccountRepository {
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is MyAccountApi) {
                    args[1] as MyAccountApi
                } else {
                    throw IllegalArgumentException("args[1] must be a MyAccountRepository")
                }
                MyAccountRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }

        }
    }
}
