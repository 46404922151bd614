/*
 * Adds a product to the Growave wishlist by wrapping the API call in a Task that awaits the raw
 * response body.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.model.AppUserProducts
import com.qualaro.robin.kotlin.data.network.GrowaveWishListApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class GrowaveWishListRepository(private val context: Context, private val growaveWishlistApi: GrowaveWishListApi) :
    GrowaveWishListDataSource {


    /**
     * The request object is passed through as is, and the API call runs only when computeResult
     * executes.
     */
    override fun addProductToWishlist(growaveRequest: AppUserProducts) : Task<ResponseBody>
    {
        return object : Task<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun computeResult(): ResponseBody {
                return growaveWishlistApi.addProductToWishlist(growaveRequest).await()
            }
        }
    }
}
