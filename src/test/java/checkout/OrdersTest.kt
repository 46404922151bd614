/*
 * Exercises the order, store-credit, Growave rewards and account endpoints against the stub
 * backend, through view models or repositories built with create from the application and a
 * Retrofit API. Each call goes through reply, with one callback d handed in as both the success
 * and the error handler, and the type argument names the result the test expects. Raw bodies are
 * parsed with json and read with the stubserver helpers. The store-credit checks compare responses
 * with Backend.state, the stub's own data, so they follow whatever balance it was seeded with.
 */
package checkout

import address.CountryListResponse
import app.model.RetrieveStoreCreditRequest
import app.repository.AddAddressRepository
import app.repository.MyAccountRepository
import app.repository.MyOrdersRepository
import app.repository.RewardsDataSource
import com.qualaro.model.AppConstants
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveRewardsResponse
import com.qualaro.robin.kotlin.data.model.response.QrCodeResponse
import com.qualaro.robin.kotlin.data.model.response.RewardsResponse
import com.qualaro.robin.kotlin.data.network.AddAddressApi
import com.qualaro.robin.kotlin.data.network.GrowaveRewardsApi
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import com.qualaro.robin.kotlin.data.network.MyOrdersApi
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubserver.arr
import stubserver.find
import stubserver.num
import stubserver.objs
import stubserver.str
import testing.*
import viewmodels.AvailabilityViewModel
import viewmodels.RewardsViewModel

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Test
    fun availabilityReorderAndOrderHistory() {
        Backend.server
        val vm = viewModel<AvailabilityViewModel>()
        val avail = reply<ResponseBody> { d ->
            vm.checkAvailability("$base/v1/products/availability", JSONObject().put("variant_ids", org.json.JSONArray(listOf("v11", "v12"))), d, d)
        }.json()
        // Availability comes back per variant in request order, as strings: v11 available, v12
        // not.
        assertEquals(listOf("true", "false"), avail.arr("data").objs().map { it.str("available") })
        assertEquals("true", reply<ResponseBody> { d -> vm.reorder("o5001", d, d) }.json().str("all_available"))
        val orders = MyOrdersRepository.create(arrayOf<Any>(app, api<MyOrdersApi>()))
        val list = reply<ResponseBody> { d -> orders.fetchOrders(AppConstants.APP_ID, "7001").execute(d, d) }.json()
        // Customer 7001 has two orders, with o5002 listed before o5001.
        assertEquals(listOf("o5002", "o5001"), list.arr("orders").objs().map { it.str("id") })
        // a back-ordered variant (policy "continue") still counts as available
        assertEquals("true", reply<ResponseBody> { d -> orders.fetchReOrderList("o5002").execute(d, d) }.json().str("all_available"))
    }

    @Test
    fun storeCreditIsReadAndSpentOnACheckout() {
        Backend.server
        val vm = viewModel<RewardsViewModel>()
        // Read from the stub's state rather than hard-coded, so the test does not depend on the
        // seeded amount.
        val balance = Backend.state.credit.find("customer_id", "7001")!!.num("balance")
        // storeCredit is a two-decimal string, so a balance of 25.5 would have to show as "25.50".
        assertEquals("%.2f".format(balance), reply<RewardsResponse> { d -> vm.fetchRewardsInfo("1001", "7001", d, d) }.storeCredit)
        val spent = reply<ResponseBody> { d -> vm.retrieveStoreCredits("1001", "7001", RetrieveStoreCreditRequest("co-credit", "10"), d, d) }.json()
        assertEquals("10.00", spent.str("applied"))
        // Spending 10 lowers the stored balance by exactly that amount; the 1e-9 delta absorbs
        // floating-point rounding.
        assertEquals(balance - 10, Backend.state.credit.find("customer_id", "7001")!!.num("balance"), 1e-9)
        // The applied amount is also recorded on checkout co-credit under store_credit.
        assertEquals(10.0, Backend.state.checkouts["co-credit"]!!.num("store_credit"), 1e-9)
        // Asking for 1000 is expected to be refused with 409 Conflict, which arrives as an
        // HttpException instead of a body.
        val over = reply<HttpException> { d -> vm.retrieveStoreCredits("1001", "7001", RetrieveStoreCreditRequest("co-credit", "1000"), d, d) }
        assertEquals(409, over.code())
    }

    @Test
    fun growaveRewardsEarnRedeemAndBirthday() {
        Backend.server
        val rewards = RewardsDataSource.create(arrayOf<Any>(app, api<GrowaveRewardsApi>()))!!
        val email = "growave@demo.test"
        // A fresh email starts at zero points.
        assertEquals(0, reply<GrowaveRewardsResponse> { d -> rewards.fetchGrowaveRewards(email).execute(d, d) }.points)
        assertEquals(5, reply<GrowaveEarnResponse> { d -> rewards.earnGrowaveRewards(email).execute(d, d) }.rules!!.size)
        // The review rule is worth 20 points, the same amount RewardsTest expects an earn request
        // for review to add.
        assertEquals(20, reply<GrowaveRedeemResponse> { d -> rewards.fetchRedeemEarnPoints(email, "review").execute(d, d) }.points)
        // With 2 as the first argument, exactly rw5 and rw6 come back, in that order.
        assertEquals(listOf("rw5", "rw6"), reply<GrowaveRedeemResponse> { d -> rewards.loadRedeemRewards(2, email).execute(d, d) }.rewards!!.map { it.id })
        val birthday = reply<GrowaveRewardsResponse> { d -> rewards.updateBirthday(email, "1990-05-04").execute(d, d) }
        // The response echoes the stored birthdate together with the point total after the update,
        // 120.
        assertEquals("1990-05-04" to 120, birthday.birthdate to birthday.points)
    }

    @Test
    fun countriesOrdersAndQrCodeOfTheAccount() {
        Backend.server
        val countries = reply<CountryListResponse> { d -> AddAddressRepository.create(arrayOf<Any>(app, api<AddAddressApi>())).fetchCountries().execute(d, d) }.countries!!
        // Names must already arrive in alphabetical order; comparing them with a sorted copy
        // catches any entry out of place.
        assertEquals(countries.map { it.name }.sortedBy { it }, countries.map { it.name })
        assertFalse(countries.isEmpty())
        // The account calls below take no customer argument, so the current user set here is what
        // identifies customer 7001.
        User.setCurrentUser(User().apply { id = "7001"; email = "asha@demo.test" })
        val account = MyAccountRepository.create(arrayOf<Any>(app, api<MyAccountApi>()))
        // Two orders, matching o5001 and o5002 seen for the same customer id in the first test.
        assertEquals(2, reply<ResponseBody> { d -> account.fetchOrders().execute(d, d) }.json().arr("orders").size())
        assertFalse(reply<QrCodeResponse> { d -> account.fetchQrCode().execute(d, d) }.qrCode.isNullOrBlank())
    }
}
