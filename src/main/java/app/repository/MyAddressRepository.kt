/*
 * Declares no methods of its own. Its ServiceFactory companion builds MyAddressRepositoryImpl from
 * a Context at args[0] and a MyAddressApi at args[1].
 */
package app.repository

import android.content.Context
import com.qualaro.robin.kotlin.data.network.MyAddressApi
import app.factory.ServiceFactory

interface MyAddressRepository {
    companion object : ServiceFactory<MyAddressRepository>() {
        override fun create(args: Array<Any>): MyAddressRepository {
            // A wrong type or an array shorter than two fails, and the catch rethrows it as a
            // RuntimeException that keeps only the message text.
            return try {
                val context = if (args[0] is Context) {
                    args[0] as Context
                } else {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val api = if (args[1] is MyAddressApi) {
                    args[1] as MyAddressApi
                } else {
                    throw IllegalArgumentException("args[1] must be a MyAddressRepository")
                }
                MyAddressRepositoryImpl(context, api)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }

        }
    }
}
