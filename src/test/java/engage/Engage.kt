/*
 * Shared helpers for the engage tests: one signs in a fixed customer and makes it current, the
 * other fetches the store layout from the stub backend synchronously and fails the test on an
 * error.
 */
package engage

import app.auth.RetrofitProvider
import app.repository.HomeRepository
import com.qualaro.model.Address
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.HomeApi
import org.json.JSONObject
import org.junit.Assert.fail
import testing.Backend

/** The signed-in customer as ShopifyAuth builds it (gid id, "first last" name, default address). */
fun signIn(email: String = "asha@demo.test"): User = User().apply {
    // The gid form of the id is what the analytics and chat tests expect back.
    id = "gid://shopify/Customer/7001"; this.email = email; firstName = "Asha"; lastName = "Rao"; name = "Asha Rao"
    // This address supplies the city, state and default zipcode that the push tests expect.
    defaultAddress = Address().apply { city = "Chennai"; state = "Tamil Nadu"; country = "India"; zipcode = "600001" }
}.also { User.setCurrentUser(it) }

/** The store layout the home screen loads. */
fun layout(): JSONObject = Backend.await { deliver ->
    HomeRepository.create(RetrofitProvider.getRetrofit().create(HomeApi::class.java)).getStoreDetails(AppConstants.APP_ID)
        .execute({ fail(it.toString()) }) { deliver(JSONObject(it.string())) }
}
