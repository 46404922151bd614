/*
 * Signs an OkHttp request with AWS Signature Version 4. sign builds the canonical request from the
 * method, path, sorted query, sorted lowercase headers and the SHA-256 of the body. It hashes that
 * into the string to sign and derives the key from the secret through date, region, service and
 * "aws4_request". It returns a copy of the request with the Authorization header added.
 */
package signing

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import okio.Buffer

/**
 * AWS Signature Version 4 for one service in one region. The request must already carry its X-Amz-Date header
 * (yyyyMMdd'T'HHmmss'Z', UTC); every header it carries is signed.
 */
class AwsRequestBuilder(private val region: String, private val service: String) {

    fun sign(request: Request, accessKey: String, secretKey: String): Request {
        val amzDate = request.header("X-Amz-Date") ?: throw IllegalArgumentException("X-Amz-Date header missing")
        // The first eight characters, the yyyyMMdd part; a shorter header throws.
        val date = amzDate.substring(0, 8)
        val scope = "$date/$region/$service/aws4_request"

        val headers = request.headers.names().map { it.lowercase() }.sorted()
        // Each header becomes name:values, with values joined by commas and whitespace runs
        // collapsed, e.g. "  a   b " gives "a b".
        val canonicalHeaders = headers.joinToString("") { name ->
            "$name:${request.headers(name).joinToString(",") { it.trim().replace(Regex("\\s+"), " ") }}\n"
        }
        val signedHeaders = headers.joinToString(";")
        // The whole body is written out to be hashed; a request without a body hashes as empty.
        val body = Buffer().also { request.body?.writeTo(it) }.readByteArray()
        // Parameters are encoded before sorting by name, then by value; one without a value
        // becomes "name=". E.g. ?b=2&a=1 gives a=1&b=2.
        val canonicalQuery = (0 until request.url.querySize)
            .map { encode(request.url.queryParameterName(it)) to encode(request.url.queryParameterValue(it) ?: "") }
            .sortedWith(compareBy({ it.first }, { it.second }))
            .joinToString("&") { "${it.first}=${it.second}" }
        val canonicalRequest = listOf(
            request.method, request.url.encodedPath, canonicalQuery, canonicalHeaders, signedHeaders, hex(sha256(body))
        ).joinToString("\n")

        val stringToSign = "AWS4-HMAC-SHA256\n$amzDate\n$scope\n${hex(sha256(canonicalRequest.toByteArray()))}"
        // The key has to be chained in this order, matching how SigV4 verification derives it.
        var key = hmac("AWS4$secretKey".toByteArray(), date)
        key = hmac(key, region)
        key = hmac(key, service)
        key = hmac(key, "aws4_request")
        val signature = hex(hmac(key, stringToSign))

        return request.newBuilder()
            .header(
                "Authorization",
                "AWS4-HMAC-SHA256 Credential=$accessKey/$scope, SignedHeaders=$signedHeaders, Signature=$signature"
            )
            .build()
    }

    // RFC 3986 unreserved characters stay, everything else is %XX
    private fun encode(value: String): String = buildString {
        for (b in value.toByteArray()) {
            val c = b.toInt().toChar()
            if (c.isLetterOrDigit() && c.code < 128 || c in "-_.~") append(c) else append("%%%02X".format(b.toInt() and 0xff))
        }
    }

    private fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
