/*
 * Declares a token fetch that returns a Task2 of SfTokenResponse, with a companion factory that
 * builds RefreshTokenRepositoryImpl.
 */
package app.repository

import app.auth2.Task2
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.SfTokenResponse
import com.qualaro.robin.kotlin.data.network.RefreshTokenApi

interface RefreshTokenRepository {

    companion object : ServiceFactory<RefreshTokenRepository>() {

        override fun create(vararg args: Any): RefreshTokenRepository {
            try {
                // Only args[1] is read, so at least two arguments are needed. A missing or
                // wrong-typed second argument ends in a RuntimeException.
                if (args[1] !is RefreshTokenApi) {
                    throw IllegalArgumentException("args[1] must be a RefreshTokenRepository")
                }
                val refreshTokenApi = args[1] as RefreshTokenApi
                return RefreshTokenRepositoryImpl(refreshTokenApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun getRefreshToken(): Task2<SfTokenResponse>
}
