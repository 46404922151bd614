/*
 * Declares the Growave wishlist source and a companion factory that builds
 * GrowaveWishListRepository from an untyped argument array, expecting a Context at index 0 and a
 * GrowaveWishListApi at index 1.
 */
package app.repository

import android.content.Context
import app.auth2.Task
import app.factory.ServiceFactory
import app.model.AppUserProducts
import com.qualaro.robin.kotlin.data.network.GrowaveWishListApi
import okhttp3.ResponseBody

interface GrowaveWishListDataSource {

    fun addProductToWishlist(growaveRequest: AppUserProducts): Task<ResponseBody>

    /**
     * A factory which can create GrowaveWishListDataSources.
     */
    companion object : ServiceFactory<GrowaveWishListDataSource?>() {
        // Never returns null: it either builds a repository or throws a RuntimeException. A short
        // array fails on indexing and a wrong type fails its require, and both are rethrown
        // keeping only the message.
        public override fun create(args: Array<Any>): GrowaveWishListDataSource? {
            return try {
                // Cheap (and not great) way to check if the array has the correct elements.
                require(args[0] is Context) { "args[0] must be a Context" }
                val context: Context = args[0] as Context
                require(args[1] is GrowaveWishListApi) { "args[1] must be a GrowaveWishlistRepository" }
                val wishListApi: GrowaveWishListApi = args[1] as GrowaveWishListApi
                GrowaveWishListRepository(context, wishListApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
