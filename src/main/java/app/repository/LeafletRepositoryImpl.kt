/*
 * Wraps the two LeafletApi price-testing calls in Task2 objects that await the API result in
 * doInBackground. These tasks are built with Dispatchers.Default as the first dispatcher, where
 * the store and token tasks use Dispatchers.IO.
 */
package app.repository

import android.content.Context
import app.auth2.Task2
import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.data.model.response.LeafletResponse
import com.qualaro.robin.kotlin.data.network.LeafletApi
import kotlinx.coroutines.Dispatchers

class LeafletRepositoryImpl internal constructor(private val context: Context,private val leafletApi: LeafletApi) : LeafletRepository {
    override fun registerPriceTesting(leafletRegisterRequestBody: LeafletRegisterRequestBody): Task2<LeafletResponse> {
        return object : Task2<LeafletResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun doInBackground(): LeafletResponse {

                // The app id comes from AppConstants.APP_ID, so callers supply only the request
                // body.
                return leafletApi.registerPriceTesting(AppConstants.APP_ID,leafletRegisterRequestBody).await()
            }
        }
    }

    override fun updatePriceTesting(header:String,url:String,leafletUpdateRequestBody: LeafletUpdateRequestBody): Task2<LeafletResponse> {
        return object : Task2<LeafletResponse>(Dispatchers.Default, Dispatchers.Main){
            override suspend fun doInBackground(): LeafletResponse {
                // header and url are passed through unchanged, and this call adds no app id of its
                // own.
                return leafletApi.updatePriceTesting(header,url,leafletUpdateRequestBody).await()

            }

        }
    }
}
