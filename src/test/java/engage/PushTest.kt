/*
 * Tests in-house push: registering the device through a separate Firebase app named Dispatch, the
 * events it sends, and the location and city it stores. setUp loads the layout's addon config and
 * enables in-house push with the device unregistered. It also reads the Firebase installation id
 * of Dispatch, which keys the stub's device records and filters its events. AppSettings and the
 * current user are static, so reset turns push off and clears them after every test.
 */
package engage

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import app.util.EventTracker
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.messaging.FirebaseMessaging
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.OrderItem
import com.qualaro.model.User
import fcm.PushManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.KeyValueLogger
import stubserver.objs
import stubserver.str
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    private lateinit var fid: String

    private fun events(type: String) = synchronized(Backend.server) {
        Backend.state.events.objs().filter { it.str("fid") == fid && it.str("event") == type }.map { it.str("event_value") }
    }

    /** In-house push as the layout configures it, on a Dispatch Firebase app from the manifest meta-data. */
    @Before
    fun setUp() {
        Backend.server
        // The network country that later shows up as country code IN on the device record.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("in")
        AppSettings.addonConfigJson = layout().getJSONObject("addon_config")
        AppSettings.inHousePushEnabled = true
        // Left unregistered, so the device registers again during the test.
        AppSettings.isDeviceRegistered = false
        PushManager.setupInHousePush(app)
        fid = FirebaseInstallations.getInstance(Firebase.app("Dispatch")).id.result
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun reset() {
        User.setCurrentUser(null)
        AppSettings.inHousePushEnabled = false
        AppSettings.isDeviceRegistered = false
        AppSettings.addonConfigJson = JSONObject()
    }

    @Test
    fun deviceRegistersWithTheSavedCityThenSendsEventsAndOrders() {
        assertTrue(FirebaseApp.getApps(app).any { it.name == "Dispatch" })
        assertTrue(Firebase.app("Dispatch").get(FirebaseMessaging::class.java).deliveryMetricsExportToBigQueryEnabled())
        // Starts without POST_NOTIFICATIONS; granting it before registration is what makes
        // notification_permission read true.
        assertFalse(PushManager.hasNotificationPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val sessions = events("SESSION_STARTED").size
        EventTracker.saveDefaultCity(signIn(), activity)
        // Waits for a new session event instead of a fixed delay, and only then reads the device
        // record.
        Backend.until { events("SESSION_STARTED").size > sessions }
        val device = Backend.state.devices[fid]!!
        assertEquals("IN/Tamil Nadu/Chennai/true", listOf("country_code", "state", "city", "notification_permission").joinToString("/") { device.str(it) })
        // The city is also saved locally, lowercased.
        assertEquals("chennai", KeyValueLogger.getString("CITY", ""))

        EventTracker.trackOrderCompleted(Order().apply {
            orderedItems = arrayListOf(OrderItem().apply { productID = "p1" }, OrderItem().apply { productID = "p2" })
            shippingAddress = com.qualaro.model.Address().apply { zipcode = "560001" }
        })
        val orderEvents = listOf("DEFAULT_ZIPCODE", "ORDER_COUNT", "LAST_ORDERED_ZIPCODE", "ORDER_COMPLETED")
        // Events arrive asynchronously, so the test waits for all of them: one PRODUCT_ORDERED per
        // item plus each order event.
        Backend.until { events("PRODUCT_ORDERED").size == 2 && orderEvents.all { events(it).isNotEmpty() } }
        // Sorted because the two product events may be recorded in either order.
        assertEquals(listOf("p1", "p2"), events("PRODUCT_ORDERED").sorted())
        // DEFAULT_ZIPCODE comes from the user's default address and LAST_ORDERED_ZIPCODE from the
        // order's shipping address.
        assertEquals(listOf("600001", "2", "560001"), listOf("DEFAULT_ZIPCODE", "ORDER_COUNT", "LAST_ORDERED_ZIPCODE").map { events(it).single() })
        assertEquals(1, events("ORDER_COMPLETED").size)
    }

    @Test
    fun anUnreachablePushServerStopsNothing() {
        val crashes = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // An exception thrown on a background thread would reach this handler, so collecting them
        // lets the test assert there were none.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        val saved = AppSettings.inHouseRegisterBaseUrl to AppSettings.inHouseEventsBaseUrl
        // Binds a free port and closes it at once, so the URL points at a port where nothing
        // listens and connections are refused.
        val down = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        try {
            AppSettings.inHouseRegisterBaseUrl = down
            AppSettings.inHouseEventsBaseUrl = down
            PushManager.registerDevice(app, null, "", "")
            AppSettings.isDeviceRegistered = true
            PushManager.trackEvent("APP_OPENED", "1")
            val end = System.currentTimeMillis() + 2000
            // Stops at the first crash or after two seconds, whichever comes first.
            Backend.until { synchronized(crashes) { crashes.isNotEmpty() } || System.currentTimeMillis() > end }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
            AppSettings.inHouseRegisterBaseUrl = saved.first
            AppSettings.inHouseEventsBaseUrl = saved.second
        }
    }

    @Test
    fun lastKnownLocationGoesWithTheRegistration() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 12.97; longitude = 77.59; time = System.currentTimeMillis()
        })
        EventTracker.requestLocation(activity)
        // The coordinates reach the device record as strings, alongside the city from the
        // signed-in user's address.
        Backend.until { Backend.state.devices[fid]?.str("latitude") == "12.97" }
        assertEquals("77.59/Chennai", Backend.state.devices[fid]!!.let { it.str("longitude") + "/" + it.str("city") })

        // With in-house push off, requesting location still saves the state and country locally,
        // lowercased.
        AppSettings.inHousePushEnabled = false
        EventTracker.requestLocation(activity)
        assertEquals("tamil nadu/india", KeyValueLogger.getString("STATE", "") + "/" + KeyValueLogger.getString("COUNTRY", ""))
    }
}
