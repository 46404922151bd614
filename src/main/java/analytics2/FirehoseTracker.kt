/*
 * Sends analytics events to a Kinesis Data Firehose delivery stream. configure must run first to
 * set the region, credentials, stream name and endpoint. track then wraps an event in JSON,
 * Base64-encodes it and builds a signed PutRecord request. That request is enqueued on OkHttp.
 * Event names start at built-in defaults, can be replaced through updateEventNames and are read
 * back through the getters.
 */
package analytics2

import java.io.IOException
import java.net.URI
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import signing.AwsRequestBuilder
import com.qualaro.model.Settings

object FirehoseTracker {
  private var eventLogin: String = "Login"
  private var eventAddToCart: String = "Add To Cart"
  private var eventAddToWishlist: String = "Add To Wishlist"
  private var eventBeginCheckout: String = "Begin Checkout"
  private var eventCollectionViewed: String = "Collection Viewed"
  private var eventProductViewed: String = "Product Viewed"
  private var eventPurchase: String = "Purchase"
  private var eventRegister: String = "Register"
  private var eventRemoveFromCart: String = "Remove From Cart"
  private var eventSearchTerm: String = "Search Term"
  private var eventCartUpdated: String = "Cart Updated"
  private var region: String = ""
  private var accessKey: String = ""
  private var secretKey: String = ""
  private var deliveryStreamName: String = ""
  private var endpointUrl: String = ""

  class FirehoseCallback : Callback {
    override fun onFailure(call: Call, e: IOException): Unit {
       }

    /**
     * Closing the response releases its connection; the body is never read.
     */
    override fun onResponse(call: Call, response: Response): Unit {
      response.close()
       }
  }

  // Signs the PutRecord request with the configured AWS credentials
  private fun buildRequest(encodedValue: String): Request {
    val signingService: String = "firehose"
    val signer = AwsRequestBuilder(region, signingService)
    // buildPutRecordRequest only assembles the request; signing happens on the next
    // line.
    var unsignedRequest = buildPutRecordRequest(encodedValue)
    return signer.sign(unsignedRequest, accessKey, secretKey)
  }

  /**
   * Builds the PutRecord body {"Record": {"Data": ...}, "DeliveryStreamName": ...}. Data must
   * already be Base64 text, because Firehose decodes it as a binary blob.
   */
  private fun buildPayload(encodedValue: String): JSONObject {
    var record = JSONObject()
    record.put("Data", encodedValue)
    var payload = JSONObject()
    payload.put("Record", record)
    payload.put("DeliveryStreamName", deliveryStreamName)
    return payload
  }

  private fun timestamp(): String {
    var now = OffsetDateTime.now(ZoneOffset.UTC)
    // Basic ISO 8601 form in UTC: eight date digits, T, then six time digits. The caller appends Z
    // to make the X-Amz-Date value that the signature covers.
    return now.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss"))
  }

  private fun buildPutRecordRequest(encodedValue: String): Request {
    val payload = buildPayload(encodedValue)
    val requestBody =
      payload.toString().toRequestBody("application/x-amz-json-1.1".toMediaType())
    // The host header comes from endpointUrl, so an overridden endpoint is signed under its own
    // host name.
    return Request.Builder().url(endpointUrl).addHeader("X-Amz-Date", "${timestamp()}Z")
        .addHeader("X-Amz-Target", "Firehose_20150804.PutRecord").addHeader("host",
        URI(endpointUrl).host).method("POST", requestBody).build()
  }

  // decodedValue has the form region:accessKey:secretKey:deliveryStreamName
  fun configure(decodedValue: String): Unit {
    // The string needs at least four colon-separated parts, or the indexing throws; any extra
    // parts are ignored. For "eu-west-1:K:S:orders", eu-west-1 goes into the endpoint host and the
    // signature, and the stream is orders.
    var parts = decodedValue.split(":")
    region = parts[0]
    accessKey = parts[1]
    secretKey = parts[2]
    deliveryStreamName = parts[3]
    endpointUrl = "https://firehose.$region.amazonaws.com/"
    // A FIREHOSE_ENDPOINT setting, when set, sends to that address instead; region then only
    // goes into the signature.
    endpointUrl = Settings.get("FIREHOSE_ENDPOINT").ifEmpty { endpointUrl }
  }

  fun updateEventNames(json: JSONObject?): Unit {
    // A null json leaves every name unchanged. Any key missing from json keeps its current name,
    // so a partial object replaces only the names it contains.
    if (json != null) {
      eventLogin = json.optString("login", eventLogin)
      eventRegister = json.optString("register", eventRegister)
      eventSearchTerm = json.optString("search_term", eventSearchTerm)
      eventProductViewed = json.optString("product_viewed", eventProductViewed)
      eventCollectionViewed = json.optString("collection_viewed", eventCollectionViewed)
      eventAddToCart = json.optString("added_to_cart", eventAddToCart)
      eventRemoveFromCart = json.optString("removed_from_cart", eventRemoveFromCart)
      eventAddToWishlist = json.optString("added_to_wishlist", eventAddToWishlist)
      eventBeginCheckout = json.optString("begin_checkout", eventBeginCheckout)
      eventPurchase = json.optString("purchase", eventPurchase)
      eventCartUpdated = json.optString("cart_updated", eventCartUpdated)
    }
  }

  /**
   * Each getter returns the current name: the default until updateEventNames replaces it.
   */
  val loginEvent: String
    get() {
      return eventLogin
    }

  val registerEvent: String
    get() {
      return eventRegister
    }

  val collectionViewedEvent: String
    get() {
      return eventCollectionViewed
    }

  val productViewedEvent: String
    get() {
      return eventProductViewed
    }

  val addToCartEvent: String
    get() {
      return eventAddToCart
    }

  val removeFromCartEvent: String
    get() {
      return eventRemoveFromCart
    }

  val addToWishlistEvent: String
    get() {
      return eventAddToWishlist
    }

  val searchTermEvent: String
    get() {
      return eventSearchTerm
    }

  fun track(eventName: String, params: HashMap<String, kotlin.Any?>): Unit {
    // eventName "Purchase" with params {total: 40} gives
    // {"event":"Purchase","params":{"total":40}} before encoding. org.json leaves out params whose
    // value is null.
    var event = JSONObject()
    event.put("event", eventName)
    var paramsData = JSONObject()
    for (entry in params.entries) {
      paramsData.put(entry.key, entry.value)
    }
    event.put("params", paramsData)
    val base64EncodedString =
      Base64.getEncoder().encodeToString(event.toString().toByteArray())
    send(base64EncodedString)
  }

  private fun httpClient(): OkHttpClient {
    return OkHttpClient.Builder().build()
  }

  private fun send(encodedValue: String): Unit {
    var request = buildRequest(encodedValue)
    // A new client is built for each event. enqueue sends on OkHttp's background threads and
    // returns at once, so network errors never reach the caller of track.
    httpClient().newCall(request).enqueue(FirehoseCallback())
  }

  val cartUpdatedEvent: String
    get() {
      return eventCartUpdated
    }

  val purchaseEvent: String
    get() {
      return eventPurchase
    }

  val beginCheckoutEvent: String
    get() {
      return eventBeginCheckout
    }
}
