/*
 * Fetches a token by calling RefreshTokenApi.getSFToken with AppConstants.APP_ID inside a new
 * Task2's doInBackground. No user or device data is sent, and each getRefreshToken call returns a
 * fresh task.
 */
package app.repository

import app.auth2.Task2
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.SfTokenResponse
import com.qualaro.robin.kotlin.data.network.RefreshTokenApi
import kotlinx.coroutines.Dispatchers

class RefreshTokenRepositoryImpl internal constructor(private val refreshTokenApi: RefreshTokenApi)
    : RefreshTokenRepository {

    override fun getRefreshToken(): Task2<SfTokenResponse> {
        return object : Task2<SfTokenResponse>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): SfTokenResponse {
                return refreshTokenApi.getSFToken(AppConstants.APP_ID).await()
            }
        }
    }
}
