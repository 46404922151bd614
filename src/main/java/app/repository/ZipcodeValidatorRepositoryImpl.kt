/*
 * Wraps the zip code check in a Task2. Each validateZipcode call builds a new Task2 with
 * Dispatchers.Default and Dispatchers.Main. Its computeResult suspends until the API call for the
 * given ZipcodeCheck completes, then returns the raw ResponseBody.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.ZipcodeCheck
import com.qualaro.robin.kotlin.data.network.ZipcodeValidatorApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class ZipcodeValidatorRepositoryImpl(
    context: Context,
    private val zipcodeValidatorApi: ZipcodeValidatorApi
) : ZipcodeValidatorRepository {
    override fun validateZipcode(zipcodeValidatorRequest: ZipcodeCheck): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return zipcodeValidatorApi.validateZipcode(zipcodeValidatorRequest).await()
            }
        }
    }
}
