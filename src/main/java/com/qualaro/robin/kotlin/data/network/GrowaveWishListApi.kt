/*
 * Retrofit endpoint that posts a user's products to a fixed wishlist path and returns the raw body
 * as a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import app.model.AppUserProducts
import retrofit2.http.Body
import retrofit2.http.POST

interface GrowaveWishListApi {
    @POST( "/v4/wishlist/addproducts")
    fun addProductToWishlist(@Body wishlistRequest: AppUserProducts): Deferred<ResponseBody>
}
