/*
 * Declares the splash login call and a factory that needs three arguments: a Context at args[0], a
 * SplashApi at args[1] and an AppInfo.Dao at args[2]. Each is checked with require before it is
 * cast, and all three are passed to SplashRepositoryImpl.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.LoginRequestBody
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.network.SplashApi
import okhttp3.ResponseBody

interface SplashRepository {
    companion object {
        @JvmField
        val FACTORY = SplashRepositoryFactory
    }

    object SplashRepositoryFactory : ServiceFactory<SplashRepository>() {
        override fun create(args: Array<Any>): SplashRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is SplashApi) { "args[1] must be a SplashRepository" }
                val splashApi = args[1] as SplashApi
                require(args[2] is AppInfo.Dao) { "args[2] must be a Client.Dao" }
                val appInfoDao = args[2] as AppInfo.Dao
                return SplashRepositoryImpl(context, splashApi, appInfoDao)
            } catch (e: Exception) {
                // A missing third argument or any wrong type is turned into a RuntimeException
                // that carries only the original message.
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun splashLogin(loginRequestBody: LoginRequestBody): Task2<ResponseBody>
}
