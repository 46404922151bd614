/*
 * Calls the remaining Retrofit APIs: file upload and delete, checkout tracking and generic form
 * posts, redemption, points and coupon calls, and in-house device registration and event tracking.
 * Each test calls an API inside runBlocking. It then checks Backend.state, which holds the
 * server's recorded files, events, form answers, points and devices, to see that the request
 * arrived and changed it. Endpoint URLs come from Settings, which Backend.server points at the
 * running server.
 */
package store

import app.model.AppImageInfo
import app.model.RedeemCouponRequest
import com.google.gson.JsonObject
import com.qualaro.model.AppConstants
import com.qualaro.model.Settings
import com.qualaro.robin.kotlin.data.network.DataDogApiInterface
import com.qualaro.robin.kotlin.data.network.FileUploadApi
import com.qualaro.robin.kotlin.data.network.GenericApiCall
import com.qualaro.robin.kotlin.data.network.OrderSummaryApi
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.RegisterDeviceRequest
import request.TrackEventRequest
import stubserver.str
import testing.*
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class OtherApisTest {
    /**
     * Builds a flat JSON object of string properties in the order given; a repeated key keeps its
     * last value.
     */
    private fun json(vararg pairs: Pair<String, String>) = JsonObject().apply { pairs.forEach { addProperty(it.first, it.second) } }

    @Test
    fun fileUploadThenRemove() = runBlocking {
        val files = api<FileUploadApi>()
        val image = AppImageInfo().apply {
            appid = AppConstants.APP_ID.toInt(); imageType = "image/png"
            // The data URL carries three bytes, so the size-3 assertion shows the server stores
            // the decoded bytes rather than the base64 text.
            this.image = "data:image/png;base64," + Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))
        }
        // The server replies with the path it stored the file under. That path is the key into
        // Backend.state.files and the argument to deleteFile.
        val path = files.uploadFile(image).await().json().str("filePath")
        assertEquals(3, Backend.state.files[path]!!.size)
        files.deleteFile(AppConstants.APP_ID, path).await()
        assertFalse(path in Backend.state.files)
    }

    @Test
    fun datadogAndGenericPostsReachTheServer() = runBlocking {
        assertTrue(api<DataDogApiInterface>().trackDataDogCheckout(Settings.get("DATADOG_URL"), json("video_id" to "dd-tstore")).isSuccessful)
        assertTrue(Backend.state.events.any { (it as JsonObject).str("source") == "datadog" && it.str("video_id") == "dd-tstore" })
        val form = api<GenericApiCall>().postApiCall(AppConstants.BASE_API_URL + "/v1/forms/tstore", json("field" to "size"))
        assertEquals("tstore", form.body()!!.json().str("checkoutID"))
        assertTrue(Backend.state.formAnswers.any { (it as JsonObject).str("form") == "tstore" && it.str("field") == "size" })
    }

    @Test
    fun yotpoOptionsPointsAndCoupon() = runBlocking {
        val yotpo = api<OrderSummaryApi>()
        val url = Settings.get("YOTPO_URL")
        val options = yotpo.getYotpoRedemptionOptions("$url/redemption-options", AppConstants.APP_ID).execute().body()!!.options!!
        assertEquals("y1", options[0].id)
        val points = yotpo.getYotpoUserCreditPoints("$url/points", AppConstants.APP_ID, "asha@demo.test").execute().body()!!.pointsBalance!!
        val coupon = yotpo.getCouponWithTheRedemptionId("$url/redeem", RedeemCouponRequest(AppConstants.APP_ID, "asha@demo.test", "y1")).body()!!
        assertTrue(coupon.couponCode!!.startsWith("YOTPO-5-"))
        // Redeeming option y1 is expected to cost 100 points, so the stored balance must equal the
        // balance read before, less 100.
        assertEquals(points - 100, Backend.state.points.first { (it as JsonObject).str("email") == "asha@demo.test" }.asJsonObject["points"].asInt)
    }

    @Test
    fun inHousePushRegistersTheDeviceAndTracksItsEvent() = runBlocking {
        // Backend.server rewrites the in-house base URL settings, which are read on the next line,
        // to this server's port.
        Backend.server
        val base = Settings.get("IN_HOUSE_REGISTER_BASE_URL")
        val device = RegisterDeviceRequest("fid-tstore", "Pixel", "fcm-tstore", AppConstants.APP_ID, "in.innersense", "ANDROID", "en",
            null, null, "IN", null, null, null, null, true)
        assertTrue(ApiClient.eventApi().notificationRegister("$base/devices/register", device).isSuccessful)
        // The server keys registered devices by the first argument of the request, here
        // fid-tstore.
        assertEquals("fcm-tstore", Backend.state.devices["fid-tstore"]!!.str("fcm_token"))
        val event = TrackEventRequest("notification_open", "n1", AppConstants.APP_ID, "fid-tstore")
        assertTrue(ApiClient.eventApi().trackEvent(Settings.get("IN_HOUSE_EVENTS_BASE_URL") + "/events", event).isSuccessful)
        assertTrue(Backend.state.events.any { (it as JsonObject).str("fid") == "fid-tstore" && it.str("event") == "notification_open" })
    }
}
