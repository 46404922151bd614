/*
 * Implements splashLogin by posting the LoginRequestBody through SplashApi inside a Task2 built
 * with Dispatchers.Default and Dispatchers.Main, and returns the unparsed ResponseBody. The
 * constructor also keeps the Context and AppInfo.Dao that the factory supplies.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.LoginRequestBody
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.network.SplashApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class SplashRepositoryImpl(
    private val context: Context,
    private val splashApi: SplashApi,
    private val appInfoDao: AppInfo.Dao
) : SplashRepository {
    override fun splashLogin(loginRequestBody: LoginRequestBody): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                val call = splashApi.splashLoginAsync(loginRequestBody)
                return call.await()
            }
        }

    }
}
