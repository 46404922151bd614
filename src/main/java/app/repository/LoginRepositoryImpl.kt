/*
 * Implements LoginRepository by wrapping each LoginApi call in an anonymous Task2 built with
 * Dispatchers.Default and Dispatchers.Main. Each method only builds and returns the task. The
 * network call and its await happen inside computeResult, so nothing is sent until the task
 * computes. Requests mostly add AppConstants.APP_ID, and two of them read the current User at
 * compute time.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.LoginRequestBody
import app.model.SocialLoginRequest
import app.util.DimensionUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.LoginApi
import com.qualaro.robin.kotlin.data.model.response.DeleteAccountResponse
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

/**
 * The type Login repository.
 */
class LoginRepositoryImpl
/**
 * Instantiates a new Login repository.
 *
 * @param context  the context
 * @param loginApi the login api
 */(private val context: Context, private val loginApi: LoginApi) :
    LoginRepository {

    // Sends the current user's id only after decoding it with DimensionUtils.decodeId, unlike
    // tagShopifyUser, which sends the id as stored.
    override fun getStoreCredits(): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                // User.getCurrentUser() is read when computeResult runs, so the id reflects the
                // user at that moment rather than when getStoreCredits was called.
                val decodedCustId = DimensionUtils.decodeId(User.getCurrentUser().id)
                return loginApi.getStoreCreditsApiAsync(AppConstants.APP_ID, decodedCustId).await()
            }
        }
    }
    override fun tagShopifyUser(): Task2<ResponseBody>{
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                // Sends the current user's id as stored, without decoding, along with the email
                // and AppConstants.QUALARO_VERSION.
                return loginApi.tagShopifyUserAsync(AppConstants.APP_ID ,User.getCurrentUser().id ,User.getCurrentUser().email ,AppConstants.QUALARO_VERSION ).await()
            }
        }
    }

    // Passes the social login request to the API unchanged, together with AppConstants.APP_ID.
    override fun loginWithSocial(socialLoginRequest: SocialLoginRequest): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return loginApi.loginWithSocialAsync(AppConstants.APP_ID, socialLoginRequest).await()
            }
        }
    }

    // Sends only the request body, with no AppConstants.APP_ID argument, unlike the other calls in
    // this class.
    override fun qualaroLogin(qualaroLoginRequestBody: LoginRequestBody): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return loginApi.qualaroLoginAsync(qualaroLoginRequestBody).await()
            }
        }
    }

    // The only input is AppConstants.APP_ID, so the result does not depend on the current user.
    override fun getCountryList(): Task2<ResponseBody> {
        return  object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return loginApi.getCountryListAsync(
                    AppConstants.APP_ID ).await()
            }
        }
    }

    // Uses the caller-supplied appId and customerId rather than AppConstants.APP_ID or the current
    // User. The awaited result is typed as DeleteAccountResponse rather than a raw ResponseBody.
    override fun deleteAccount(appId: String, customerId: String): Task2<DeleteAccountResponse> {
        return object : Task2<DeleteAccountResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): DeleteAccountResponse {
                return loginApi.deleteUserAccount(appId,customerId).await()
            }
        }
    }
}
