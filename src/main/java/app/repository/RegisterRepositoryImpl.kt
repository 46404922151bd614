/*
 * Maps each RegisterRepository call to a Task2 whose doInBackground awaits one RegisterApi
 * request, built with Dispatchers.Default as the first dispatcher. Calls that identify the app add
 * AppConstants.APP_ID. The user-specific calls read User.getCurrentUser() when the task runs
 * rather than when it is created, so they use whichever user is current at that moment.
 */
package app.repository

import app.auth2.Task2
import app.model.QualaroRegisterRequestBody
import app.response.MobileCountryCodeResponse
import app.util.DimensionUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.RegisterApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class RegisterRepositoryImpl(private val registerApi: RegisterApi) : RegisterRepository {

    override fun registerQualaroUser(qualaroRegisterRequestBody: QualaroRegisterRequestBody): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {

                // The request body is sent as given, with no app id or version added here.
                return registerApi.qualaroRegisterAsync(qualaroRegisterRequestBody).await()
            }
        }
    }

    override fun getMobileCountryCode(): Task2<MobileCountryCodeResponse> {
        return object : Task2<MobileCountryCodeResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): MobileCountryCodeResponse {
                return registerApi.getMobileCountryCodeApiAsync(AppConstants.APP_ID).await()
            }
        }
    }

    override fun tagShopifyUser(): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                // The current user is fetched separately for the id and for the email. The id is
                // sent in its stored form, unlike in getStoreCredits.
                return registerApi.tagShopifyUserAsync(
                    AppConstants.APP_ID,
                    User.getCurrentUser().id,
                    User.getCurrentUser().email,
                    AppConstants.QUALARO_VERSION
                ).await()
            }
        }
    }

    /**
     * The stored user id is decoded with DimensionUtils.decodeId before sending, so the
     * endpoint receives the decoded form rather than the stored one.
     */
    override fun getStoreCredits(): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                // For example, if the current user changes between creating and running this task,
                // the newer user's id is the one decoded and sent.
                val decodedCustomerId = DimensionUtils.decodeId(User.getCurrentUser().id)
                return registerApi.getStoreCreditsApiAsync(AppConstants.APP_ID, decodedCustomerId).await()
            }
        }
    }
}
