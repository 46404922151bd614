// Stand-in for the app's backend and partners: the route table of StubServer, the state later calls see, and the
// helpers every area uses. Not the real services. Areas: StoreRoutes.kt, AccountRoutes.kt, PartnerRoutes.kt.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.WeakHashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Routes {
    /** A refusal with its HTTP status; StubServer turns it into {"status":"error","message":...}. */
    class Fail(val code: Int, message: String) : Exception(message)

    private val states = WeakHashMap<StubServer, State>()

    /** What the app has sent so far to this server (tests read it). */
    @JvmStatic
    fun state(server: StubServer): State = states[server]!!

    fun register(s: StubServer) {
        val st = State(s.data)
        states[s] = st
        s.storeRoutes(st)
        s.accountRoutes(st)
        s.partnerRoutes(st)
    }
}

/** Everything the server keeps between calls; seed lists are copied so the seed file stays as read. */
class State(seed: JsonObject) {
    val products = seed.arr("products").deepCopy()
    val users = seed.arr("users").deepCopy()
    val credit = seed.arr("store_credit").deepCopy()
    val orders = seed.arr("orders").deepCopy()
    val reviews = seed.arr("reviews").deepCopy()
    val votes = HashMap<String, String>()
    val points = seed.obj("rewards").arr("balances").deepCopy()
    val slots = seed.obj("delivery").arr("slots").deepCopy()
    val notifications = seed.arr("notifications").deepCopy()
    val pushStats = seed.arr("push_stats").deepCopy()
    val wishlists = HashMap<String, JsonArray>()
    val reservations = JsonArray()
    val files = LinkedHashMap<String, ByteArray>()
    /** Tracked events of every source: {source, event, ...the request body}. */
    val events = JsonArray()
    val devices = LinkedHashMap<String, JsonObject>()
    /** Firehose records, each the decoded JSON the tracker sent. */
    val firehose = JsonArray()
    val otps = HashMap<String, String>()
    val checkouts = LinkedHashMap<String, JsonObject>()
    val priceTests = LinkedHashMap<String, JsonObject>()
    val subscriptions = JsonArray()
    val formAnswers = JsonArray()
}

// ---- small helpers over Gson trees ----

fun JsonObject.str(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.num(k: String): Double = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0
fun JsonObject.int(k: String): Int = num(k).toInt()
fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toBoolean() ?: false
fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
fun JsonObject.obj(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
fun JsonArray.objs(): List<JsonObject> = mapNotNull { it as? JsonObject }
fun JsonArray.strings(): List<String> = mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString }
fun JsonArray.find(key: String, value: String): JsonObject? = objs().firstOrNull { it.str(key) == value }
fun JsonArray.removeWhere(test: (JsonObject) -> Boolean): Int {
    val gone = objs().filter(test)
    gone.forEach { remove(it) }
    return gone.size
}
fun jsonArray(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(StubServer.gson.toJsonTree(it)) } }
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject =
    deepCopy().apply { for ((k, v) in pairs) add(k, StubServer.gson.toJsonTree(v)) }

/** Items of one page (pages count from 1; page 0 is read as 1). */
fun <T> pageOf(items: List<T>, page: Int, size: Int): List<T> = items.drop((maxOf(page, 1) - 1) * size).take(size)
fun pageCount(total: Int, size: Int) = (total + size - 1) / size

/** A cursor is the offset of the next item; blank means the start. */
fun <T> cursorPage(items: List<T>, cursor: String?, page: Int, size: Int): Pair<List<T>, String> {
    val start = cursor?.toIntOrNull() ?: ((maxOf(page, 1) - 1) * size)
    val end = minOf(start + size, items.size)
    return items.subList(minOf(start, items.size), end) to (if (end < items.size) end.toString() else "")
}

fun success(vararg pairs: Pair<String, Any?>): MockResponse = StubServer.ok(StubServer.obj("status" to "success", *pairs))
fun fail(code: Int, message: String): Nothing = throw Routes.Fail(code, message)
fun need(call: StubServer.Call, name: String): String = call.q(name)?.takeIf { it.isNotBlank() } ?: fail(400, "$name is required")
fun needBody(call: StubServer.Call, name: String): String = call.json.str(name).ifBlank { fail(400, "$name is required") }
fun checkApp(s: StubServer, appId: String?): JsonObject =
    s.data.arr("apps").find("appid", appId ?: "") ?: fail(404, "unknown app ${appId ?: ""}")

fun StubServer.base(): String = url().trimEnd('/')
fun now(): String = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "Z"
fun newId(prefix: String): String = prefix + (100000 + SecureRandom().nextInt(900000))

/** Customer ids arrive as "7001", "gid://shopify/Customer/7001" or that gid in Base64. */
fun customerKey(id: String): String {
    val plain = if (id.startsWith("Z2lk")) runCatching { String(Base64.getDecoder().decode(id)) }.getOrDefault(id) else id
    return plain.substringAfterLast('/')
}

/** Localized name: name_<lang> when the entry has it. */
fun JsonObject.named(lang: String?, key: String = "title"): String = str("name_" + (lang ?: "")).ifBlank { str(key) }

// ---- crypto the app's side decrypts or signs ----

fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
fun unhex(s: String): ByteArray = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
fun md5hex(s: String): String =
    BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))).toString(16).padStart(32, '0')
fun hmac(key: ByteArray, data: String): ByteArray =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray(Charsets.UTF_8))

/** Hex AES/CBC/PKCS5 ciphertext, key = the UTF-8 bytes of an md5 hex string. */
fun aesHex(plain: String, md5Key: String, iv: ByteArray): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(md5Key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
    return hex(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
}

/** Storefront token as TokenCipher reads it: hex ciphertext ":" hex IV, key md5(SECRET_KEY + device hash). */
fun StubServer.storefrontToken(plain: String, deviceHash: String): String {
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    return aesHex(plain, md5hex(settings.getProperty("SECRET_KEY") + deviceHash), iv) + ":" + hex(iv)
}

/** Telemetry token as TokenCipher's telemetry branch reads it: Base64 of the hex ciphertext, environment key and IV. */
fun StubServer.telemetryToken(): String {
    val p = settings
    val live = base().equals(p.getProperty("LIVE_URL"), true) || base().equals(p.getProperty("DEV_URL"), true)
    val key = md5hex(p.getProperty(if (live) "API_KEY" else "DEV_SERVERS_JWT_KET"))
    val iv = unhex(p.getProperty(if (live) "PROD_IV" else "DEV_IV"))
    val plain = listOf("FIREHOSE_REGION", "FIREHOSE_ACCESS_KEY", "FIREHOSE_SECRET_KEY", "FIREHOSE_STREAM").joinToString(":") { p.getProperty(it) }
    return Base64.getEncoder().encodeToString(aesHex(plain, key, iv).toByteArray())
}

/** Checks an AWS SigV4 signature (service firehose) with the access and secret key of the settings. */
fun StubServer.sigV4Valid(call: StubServer.Call): Boolean {
    // Only header signing is checked: a request signed through query parameters (X-Amz-Signature
    // and the rest in the URL) gets false in this stub, while AWS accepts SigV4 in either form.
    val auth = call.headers["Authorization"] ?: return false
    val m = Regex("AWS4-HMAC-SHA256 Credential=([^/]+)/(\\d{8})/([^/]+)/([^/]+)/aws4_request, SignedHeaders=([^,]+), Signature=([0-9a-f]+)")
        .find(auth) ?: return false
    val (access, date, region, service, signed, signature) = m.destructured
    if (access != settings.getProperty("FIREHOSE_ACCESS_KEY") || region != settings.getProperty("FIREHOSE_REGION") || service != "firehose") return false
    val amzDate = call.headers["X-Amz-Date"] ?: return false
    val at = runCatching { LocalDateTime.parse(amzDate, DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")) }.getOrNull() ?: return false
    if (!amzDate.startsWith(date) || kotlin.math.abs(java.time.Duration.between(at, LocalDateTime.now(ZoneOffset.UTC)).toMinutes()) > 15) return false
    val names = signed.split(';')
    if ("host" !in names || "x-amz-date" !in names) return false
    val canonicalHeaders = names.joinToString("") { n -> "$n:${call.headers.values(n).joinToString(",") { it.trim().replace(Regex("\\s+"), " ") }}\n" }
    val enc = { v: String -> java.net.URLEncoder.encode(v, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~") }
    val query = call.query.map { enc(it.key) to enc(it.value) }.sortedWith(compareBy({ it.first }, { it.second }))
        .joinToString("&") { "${it.first}=${it.second}" }
    // The payload hash here covers the body String encoded back to UTF-8 bytes, whereas AWS hashes
    // the bytes exactly as sent; the two agree only when that round trip reproduces the original
    // bytes.
    val canonical = listOf(call.method, call.path, query, canonicalHeaders, signed, hex(sha256(call.bodyText.toByteArray(Charsets.UTF_8))))
        .joinToString("\n")
    val toSign = "AWS4-HMAC-SHA256\n$amzDate\n$date/$region/$service/aws4_request\n${hex(sha256(canonical.toByteArray()))}"
    var key = hmac("AWS4${settings.getProperty("FIREHOSE_SECRET_KEY")}".toByteArray(), date)
    for (part in listOf(region, service, "aws4_request")) key = hmac(key, part)
    return MessageDigest.isEqual(hex(hmac(key, toSign)).toByteArray(), signature.toByteArray())
}

fun JsonElement?.orEmpty(): JsonObject = this as? JsonObject ?: JsonObject()
