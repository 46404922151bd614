/*
 * Drives StoreViewModel, built through the app's ViewModelFactory, through its callback-based
 * calls. These cover app search, store data, the force-update check, push sending and in-app push,
 * Intercom registration and push input validation. Backend.await turns each callback into a return
 * value by idling the main looper until one arrives. push() and inAppPush() return either the
 * response or the Throwable, so tests can check both paths. Server effects are checked in
 * Backend.state, and the offline test counts received requests to show that nothing was sent.
 */
package store

import android.net.ConnectivityManager
import android.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import app.model.PushNotificationRequest
import com.google.android.material.textfield.TextInputEditText
import com.qualaro.robin.kotlin.data.model.response.ApiResponse2
import com.qualaro.robin.kotlin.data.model.response.AppInfo
import com.qualaro.robin.kotlin.data.model.response.ForceUpdateResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import io.intercom.android.sdk.Intercom
import `in`.innersense.R
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.KeyValueLogger
import stubserver.str
import testing.*
import viewmodels.InAppPushCallback
import viewmodels.StoreViewModel
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StoreViewModelTest {
    /**
     * Each read of this getter makes a new view model in a fresh ViewModelStore, so the tests copy
     * it into a local to keep one instance.
     */
    private val vm get() = viewModel<StoreViewModel>()

    /**
     * Returns the ApiResponse2 on success or the Throwable on error; callers cast to the type they
     * expect.
     */
    private fun inAppPush(vm: StoreViewModel): Any = Backend.await { d ->
        vm.sendInAppPush(object : InAppPushCallback {
            override fun onSuccess(response: ApiResponse2) = d(response)
            override fun onError(error: Throwable) = d(error)
        })
    }

    private fun push(vm: StoreViewModel, request: PushNotificationRequest): Any =
        Backend.await { d -> vm.sendPushNotification(request, { d(it) }, { d(it) }) }

    @Test
    fun searchesAppsLogsTheFoundAppAndReadsStoreDataAndUpdates() {
        Backend.server
        val vm = vm
        val found = Backend.await<LiveData<MutableList<AppInfo>>> { d -> vm.searchProducts("garden", { d(it) }, { throw it }) }
        assertEquals(listOf("1002"), found.value!!.map { it.appid })
        // Logging the found app stores its name and store link in preferences under the keys read
        // below.
        vm.logAppInfo(found.value!![0])
        assertEquals("Local Garden Shop", KeyValueLogger.getString("APP NAME", ""))
        assertTrue(KeyValueLogger.getString("PLAY STORE LINK", "").endsWith("/apps/1002"))
        val data = Backend.await<ResponseBody> { d -> vm.fetchStoreData("linen", { d(it) }, { throw it }) }
        assertTrue(data.string().contains("Linen dress"))
        val update = Backend.await<ForceUpdateResponse> { d -> vm.checkForceUpdate({ d(it) }, { throw it }) }
        assertFalse(update.forceUpdate)
    }

    @Test
    fun sentPushReachesTheServerAndIsTheInAppPush() {
        Backend.server
        val vm = vm
        val sent = push(vm, PushNotificationRequest("Flash sale", "Today only", android = true, ios = false)) as PushNotificationResponse
        assertEquals("success", sent.status)
        assertTrue(Backend.state.notifications.any { (it as com.google.gson.JsonObject).str("title") == "Flash sale" })
        assertEquals("Flash sale", (inAppPush(vm) as ApiResponse2).message)
        assertTrue(Backend.state.events.any { (it as com.google.gson.JsonObject).str("source") == "inapp" })
    }

    @Test
    fun offlineEveryCallFailsWithoutARequest() {
        Backend.server
        // Clearing the active network makes the device look offline, so each call below must fail
        // before any request is made.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val vm = vm
        // This is the request count before the calls. It must be unchanged at the end, showing
        // that no call reached the server.
        val before = Backend.server.received.size
        val offline = "NO INTERNET CONNECTION"
        assertEquals(offline, Backend.await<Throwable> { d -> vm.searchProducts("demo", {}, { d(it) }) }.message)
        assertEquals(offline, Backend.await<Throwable> { d -> vm.fetchStoreData("demo", {}, { d(it) }) }.message)
        assertEquals(offline, Backend.await<Throwable> { d -> vm.checkForceUpdate({}, { d(it) }) }.message)
        assertEquals(offline, (inAppPush(vm) as Throwable).message)
        assertEquals(offline, (push(vm, PushNotificationRequest("t", "m", true, true)) as Throwable).message)
        assertEquals(before, Backend.server.received.size)
    }

    @Test
    fun refusedPushReportsTheServersErrorBody() {
        Backend.server
        // Neither platform is selected, so the server refuses the push, and the HttpException's
        // error body carries the server's message.
        val error = push(vm, PushNotificationRequest("t", "m", android = false, ios = false)) as Throwable
        assertTrue(error.errorBody().contains("Choose at least one platform"))
    }

    @Test
    fun intercomUserOnlyForShopifyAndNotInDeveloperMode() {
        val vm = vm
        val intercom = Intercom.client()
        vm.registerIntercomUser("woocommerce", "a@demo.test")
        // The launcher stays hidden for a platform other than Shopify.
        assertEquals(Intercom.Visibility.GONE, intercom.launcherVisibility)
        val locale = Locale.getDefault()
        // Under Turkish case rules "SHOPIFY" lowercases with a dotless ı. Registering here
        // therefore shows the platform check does not depend on the default locale. The finally
        // block restores the locale for later tests.
        Locale.setDefault(Locale("tr"))
        try { vm.registerIntercomUser("SHOPIFY", "b@demo.test") } finally { Locale.setDefault(locale) }
        assertEquals("b@demo.test", intercom.registration.email)
        assertEquals(Intercom.Visibility.VISIBLE, intercom.launcherVisibility)
        assertTrue(intercom.loggedEvents.contains("Preview Seen"))
        KeyValueLogger.setKeyValue("developer_mode_enabled", true)
        vm.registerIntercomUser("shopify", "c@demo.test")
        assertEquals("b@demo.test", intercom.registration.email)
    }

    @Test
    fun pushInputNeedsTitleMessageAndAPlatform() {
        val vm = vm
        val ctx = ContextThemeWrapper(app, R.style.AppTheme)
        val title = TextInputEditText(ctx)
        val message = TextInputEditText(ctx)
        // With both fields empty, the title error is expected on the title view. The platform
        // check further on reports by toast instead.
        assertFalse(vm.validatePushInput(title, message, true, true, ctx))
        assertEquals("Please enter a title", title.error.toString())
        title.setText("  ")
        assertFalse(vm.validatePushInput(title, message, true, true, ctx))
        assertEquals("Please enter a message", message.error.toString())
        message.setText("Hello")
        // Both text fields are filled but no platform is chosen, so the failure shows as a toast,
        // read through Robolectric's ShadowToast.
        assertFalse(vm.validatePushInput(title, message, false, false, ctx))
        assertEquals("Please select which platform to send notification?", ShadowToast.getTextOfLatestToast())
        // One selected platform is enough.
        assertTrue(vm.validatePushInput(title, message, false, true, ctx))
    }
}
