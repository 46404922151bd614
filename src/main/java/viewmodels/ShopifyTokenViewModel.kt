package viewmodels

import androidx.lifecycle.ViewModel
import app.auth2.TokenCipher
import app.repository.RefreshTokenRepository
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.MyApplicationKt
import preferences.KeyValueLogger

class ShopifyTokenViewModel(private val repository: RefreshTokenRepository) : ViewModel() {
    /**
     * Counts failed refreshes since the last success; at 3, refreshToken fails without calling the
     * repository.
     */
    var retryCount = 0

    fun refreshToken(refreshTokenInterface: TokenRefreshCallback) {
        if (retryCount < 3) { // Set a limit of 3 retries.
            repository.getRefreshToken().execute(onError = {
                retryCount++
                refreshTokenInterface.onRefreshFailure()
            }, onSuccess = { it ->
                if (it.status == "success") {
                    // A success status with a null sfToken calls neither callback.
                    if (it.sfToken != null){
                    saveToken(it.sfToken, true)
                    retryCount = 0 // A successful refresh starts the count again
                    refreshTokenInterface.onRefreshSuccess()}
                } else {
                    retryCount++ // Only failed refreshes count towards the limit
                    refreshTokenInterface.onRefreshFailure() // Call failure callback
                }
            })
        } else {
            // Retry limit exceeded
            refreshTokenInterface.onRefreshFailure()
        }
    }

    /**
     * With saveEncryptedToken false, only the in-memory token changes.
     */
    fun saveToken(token: String, saveEncryptedToken: Boolean = false) {
        val decryptedToken = TokenCipher().decryptToken(token, false)
        MyApplicationKt.updateStorefrontClient(null)
        AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN = decryptedToken
        if (saveEncryptedToken) {
            // Only the encrypted form is persisted; the decrypted one stays in memory.
            KeyValueLogger.putString("TOKEN_TEXT", token)
        }

    }
}
