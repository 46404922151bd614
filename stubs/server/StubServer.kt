// Stand-in for the app's backend and its partners (store layout, catalogue, accounts, rewards, reviews, live video,
// push, price testing, checkout partners, Firehose), on loopback only. Not the real services: it does their work on
// its own data (seed.json) and keeps what the app sends in memory.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.Properties
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Answers requests on loopback through MockWebServer: construction loads the seed data and lets
 * Routes register handlers, and each path template's {name} segments become named regex groups.
 * Every request is recorded in received. It gets 401 if any Authorization value with two dots
 * fails the HS256 check against the settings' key and the request's method and path. Otherwise the
 * first route matching method and path answers under a lock, with "{base}" in its body replaced by
 * this server's address. Routes.Fail gives its own status, other exceptions 400, and no match 404.
 */
class StubServer(val settings: Properties = loadSettings()) {
    val data: JsonObject = JsonParser.parseString(
        (StubServer::class.java.getResourceAsStream("/seed.json") ?: File("stubs/server/seed.json").inputStream())
            .bufferedReader().readText()
    ).asJsonObject
    private val server = MockWebServer()
    private val routes = ArrayList<Route>()
    /** Every request served, newest last, for tests to read. */
    val received = ArrayList<Call>()

    class Call(val method: String, val path: String, val query: Map<String, String>, val headers: okhttp3.Headers, val bodyText: String, val fullUrl: String = "") {
        val body: JsonElement by lazy { if (bodyText.isBlank()) JsonNull.INSTANCE else runCatching { JsonParser.parseString(bodyText) }.getOrDefault(JsonNull.INSTANCE) }
        val json: JsonObject get() = body as? JsonObject ?: JsonObject()
        fun q(name: String) = query[name]
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Call, MatchResult) -> MockResponse)

    fun route(method: String, path: String, handler: (Call, MatchResult) -> MockResponse) {
        routes += Route(method, Regex("^" + path.replace(Regex("\\{(\\w+)}"), "(?<$1>[^/]+)") + "/?$"), handler)
    }

    init {
        Routes.register(this)
    }

    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = serve(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return url()
    }

    fun url(): String = "http://127.0.0.1:${server.port}/"

    fun shutdown() = server.shutdown()

    private fun serve(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
        val call = Call(request.method!!, url.encodedPath, query, request.headers, request.body.readUtf8(),
            "http://" + (request.getHeader("Host") ?: url.host) + request.path)
        synchronized(received) { received += call }
        // every Authorization value shaped like a JWT must verify (a caller may add its own token beside it)
        if (request.headers.values("Authorization").any { it.count { c -> c == '.' } == 2 && !jwtValid(it.removePrefix("Bearer ").trim(), call, url.toString()) })
            return json(401, obj("status" to "error", "message" to "invalid token"))
        for (r in routes) {
            if (r.method != call.method) continue
            val m = r.pattern.find(call.path) ?: continue
            return try {
                synchronized(this) { r.handler(call, m) }.also { res ->
                    // seed addresses are written "{base}/..."; they name this server
                    res.getBody()?.readUtf8()?.takeIf { "{base}" in it }?.let { res.setBody(it.replace("{base}", this@StubServer.url().trimEnd('/'))) }
                }
            } catch (e: Routes.Fail) {
                json(e.code, obj("status" to "error", "message" to e.message))
            } catch (e: Exception) {
                json(400, obj("status" to "error", "message" to (e.message ?: e.toString())))
            }
        }
        return json(404, obj("status" to "error", "message" to "no route for ${call.method} ${call.path}"))
    }

    /** Checks an HS256 token signed with the settings' key whose payload names this request's method and URL. */
    fun jwtValid(token: String, call: Call, url: String): Boolean {
        val parts = token.split('.')
        if (parts.size != 3) return false
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(settings.getProperty("DEV_SERVERS_JWT_KET").toByteArray(), "HmacSHA256"))
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("${parts[0]}.${parts[1]}".toByteArray()))
        if (!MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())) return false
        val payload = String(Base64.getUrlDecoder().decode(parts[1]))
        return payload.contains(call.method) && payload.contains(call.path)
    }

    companion object {
        val gson = Gson()

        fun loadSettings(): Properties = Properties().apply {
            (StubServer::class.java.getResourceAsStream("/settings.properties")
                ?: File("src/main/resources/settings.properties").inputStream()).use { load(it) }
        }

        fun json(code: Int, body: Any): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(if (body is JsonElement) body.toString() else gson.toJson(body))

        fun ok(body: Any) = json(200, body)

        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
            for ((k, v) in pairs) add(k, gson.toJsonTree(v))
        }

        fun arr(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

        /** Starts the server alone: `... stubserver.StubServer [port]` (port from BASE_API_URL otherwise). */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = StubServer()
            val port = args.firstOrNull()?.toInt() ?: java.net.URI(s.settings.getProperty("BASE_API_URL")).port
            println("stand-in server on " + s.start(port))
            Thread.currentThread().join()
        }
    }
}
