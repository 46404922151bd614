/*
 * Checks account calls against the stub backend: password, one-time-code and social sign-in,
 * registration, store credit, tagging, reward points and account deletion. Each test drives a
 * repository or view model, then checks both the reply and what Backend.state recorded on the
 * server side. Backend.await turns callbacks into a value, and the same done is handed to both the
 * success and the error callback. A test therefore tells outcomes apart by type: a ResponseBody or
 * model on success, an HttpException or Throwable on failure. Some tests change process-wide state
 * that later calls read, such as the current User or the network state.
 */
package auth

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import app.auth.RetrofitProvider
import app.factory.ViewModelFactory
import app.login.request.LoginWithEmailRequest
import app.login.request.LoginWithPhoneRequest
import app.login.request.OtpVerifyRequest
import app.model.LoginRequestBody
import app.model.QualaroRegisterRequestBody
import app.model.SocialLoginRequest
import app.repository.LoginRepository
import app.repository.OTPLoginRepository
import app.response.MobileCountryCodeResponse
import com.google.gson.JsonObject
import com.qualaro.model.AppConstants.APP_ID
import com.qualaro.model.User
import com.qualaro.robin.kotlin.data.network.LoginApi
import com.qualaro.robin.kotlin.data.network.OTPLoginApi
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import testing.*
import viewmodels.PasswordResetViewModel
import viewmodels.RegisterViewModel
import viewmodels.SplashViewModel

/**
 * Runs under Robolectric, so the app context, system services and their shadows work on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class BackendAccountTest {
    /**
     * Looks up the stub server's stored record by case-insensitive email, or returns null. Tests
     * use it to see server-side effects such as added tags or a deleted account.
     */
    private fun user(email: String) = Backend.state.users.map { it as JsonObject }.firstOrNull { it["email"].asString.equals(email, true) }

    /**
     * The cast throws if the failure is not an HttpException, so a failure of the wrong kind also
     * fails the test.
     */
    private fun code(e: Any?) = (e as HttpException).code()

    @Test
    fun splashLoginChecksThePasswordAtTheBackend() {
        // Evaluated only for its side effect, so the stub server is up before the first request.
        Backend.server
        // Both callbacks get the same done, so the result is the success body or the failure,
        // whichever arrives.
        val login = { password: String ->
            Backend.await<Any> { done -> viewModel<SplashViewModel>().login(LoginRequestBody(APP_ID, "asha@demo.test", password), done, done) }
        }
        // A correct password yields a body whose data.customer_id identifies the stored customer.
        assertEquals("7001", JSONObject((login("asha-pass") as ResponseBody).string()).getJSONObject("data").getString("customer_id"))
        // A wrong password reaches the error callback as an HTTP 401.
        assertEquals(401, code(login("wrong")))
    }

    @Test
    fun otpLoginByPhoneAndByEmail() {
        Backend.server
        // This factory takes its arguments as one array: the app and an OTPLoginApi built on the
        // separate OTP Retrofit. Leaving out the API makes it throw.
        val otp = OTPLoginRepository.FACTORY.create(arrayOf(app, RetrofitProvider.getOtpLoginRetrofit().create(OTPLoginApi::class.java)))
        assertEquals(6, result(otp.loginWithPhoneNumber(LoginWithPhoneRequest(APP_ID, "+91", "9800000001"))).otpLength)
        // The server keys a phone code by country code plus number, so "+91" and "9800000001"
        // become one key.
        val sent = Backend.state.otps["+919800000001"]!!
        assertEquals(401, code(failure(otp.verifyOtp(OtpVerifyRequest(APP_ID, "wrong", phone = "9800000001", countryCode = "+91")))))
        assertEquals("asha@demo.test", result(otp.verifyOtp(OtpVerifyRequest(APP_ID, sent, phone = "9800000001", countryCode = "+91"))).email)

        // A fresh address has no account yet, so verifying its code must create one.
        val email = unique("otp")
        assertEquals("success", result(otp.loginWithEmail(LoginWithEmailRequest(APP_ID, email))).status)
        // Email codes are keyed by the lowercased address.
        val verified = result(otp.verifyOtp(OtpVerifyRequest(APP_ID, Backend.state.otps[email.lowercase()]!!, email = email)))
        assertTrue(verified.multipassToken!!.isNotEmpty())
        assertTrue(user(email) != null)
    }

    @Test
    fun loginRepositoryCalls() {
        Backend.server
        // Unlike the OTP factory, this one takes the app and the API as two separate arguments.
        val repo = LoginRepository.FACTORY.create(app, api<LoginApi>())!!
        // Store credit and tagging identify the customer from the current User, so one must be set
        // first.
        User.setCurrentUser(User().apply { id = "gid://shopify/Customer/7001"; email = "asha@demo.test" })
        assertEquals("25.00", JSONObject(result(repo.getStoreCredits()).string()).getString("store_credit"))
        result(repo.tagShopifyUser())
        assertTrue(user("asha@demo.test")!!["tags"].toString().contains("app-3.2"))
        assertEquals("Logged in", JSONObject(result(repo.qualaroLogin(LoginRequestBody(APP_ID, "asha@demo.test", "asha-pass"))).string()).getString("message"))
        assertTrue(JSONObject(result(repo.getCountryList()).string()).getJSONArray("data").length() > 0)

        // Social sign-in with an unknown email creates a customer and reports new_customer as
        // true.
        val email = unique("social")
        val social = JSONObject(result(repo.loginWithSocial(SocialLoginRequest("apple", "a-token", email, "Ola", "Berg"))).string())
        assertTrue(social.getBoolean("new_customer"))
        val id = social.getJSONObject("data").getString("customer_id")
        assertEquals("success", result(repo.deleteAccount(APP_ID, id)).status)
        assertEquals(null, user(email))
        // Deleting the same id again finds nothing and fails with 404.
        assertEquals(404, code(failure(repo.deleteAccount(APP_ID, id))))
    }

    @Test
    fun registerViewModelBackendCalls() {
        Backend.server
        val register = viewModel<RegisterViewModel>()
        val email = unique("reg")
        // Calling the lambda twice registers the same email twice; the second attempt fails with
        // 409.
        val signUp = { Backend.await<Any> { done -> register.registerQualaroUser(QualaroRegisterRequestBody(APP_ID, "Lia", "Ong", email, "secret1"), done, done) } }
        val id = JSONObject((signUp() as ResponseBody).string()).getJSONObject("data").getString("customer_id")
        assertEquals(409, code(signUp()))
        val codes = Backend.await<Any> { done -> register.fetchQualaroCountryCodes(done, done) } as MobileCountryCodeResponse
        assertTrue(codes.data!!.all { !it.dialCode.isNullOrEmpty() })

        User.setCurrentUser(User().apply { this.id = id; this.email = email })
        // syncCustomerData returns nothing, so Backend.until polls the server state until the tag
        // shows up.
        register.syncCustomerData()
        Backend.until { user(email)!!["tags"].toString().contains("app-3.2") }
        User.setCurrentUser(User().apply { this.id = "gid://shopify/Customer/7001"; this.email = "asha@demo.test" })
        // fetchRewardPoints writes the balance into the current User, which is then polled until
        // it reads 25.
        register.fetchRewardPoints()
        Backend.until { User.getCurrentUser().currentRewardPoints == 25f }
    }

    @Test
    fun offlineCallsFailWithoutARequest() {
        Backend.server
        // With no active network info, the app treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Compared with the final count to prove no request left the device.
        val sent = Backend.server.received.size
        val login = Backend.await<Any> { done -> viewModel<SplashViewModel>().login(LoginRequestBody(APP_ID, "asha@demo.test", "asha-pass"), done, done) }
        assertEquals("NO INTERNET CONNECTION", (login as Throwable).message)
        val signUp = Backend.await<Any> { done -> viewModel<RegisterViewModel>().registerQualaroUser(QualaroRegisterRequestBody(APP_ID, "A", "B", unique("off"), "secret1"), done, done) }
        assertEquals("NO INTERNET CONNECTION", (signUp as Throwable).message)
        // This view model reports the failure as the Throwable's toString text, not as the
        // Throwable itself.
        assertEquals("java.lang.Throwable: NO INTERNET CONNECTION", Backend.await<Any> { done -> viewModel<PasswordResetViewModel>().resetPassword("asha@demo.test", done, done) })
        assertEquals(sent, Backend.server.received.size)
    }

    @Test
    fun factoriesRefuseAWrongArgument() {
        // Passing a String where the API belongs throws a RuntimeException with this exact
        // message.
        assertEquals("args[1] must be a LoginRepository", assertThrows(RuntimeException::class.java) { LoginRepository.FACTORY.create(app, "api") }.message)
        assertThrows(RuntimeException::class.java) { OTPLoginRepository.FACTORY.create(arrayOf(app)) }
        // A plain ViewModel class is not one the factory can build, so it throws.
        assertThrows(IllegalArgumentException::class.java) { ViewModelFactory(app).create(ViewModel::class.java) }
    }
}
