/*
 * Builds HS256-signed JWTs from a payload template in Keys, with the request URL and HTTP method
 * filled in. Both methods share the same build steps and differ only in how they pick the secret.
 * createSignedToken takes an explicit dev-server flag, while createApiToken works it out from the
 * configured base URL and the target URL. A signing failure gives an empty string instead of an
 * exception.
 */
package app.auth2

import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.utility.Keys
import io.jsonwebtoken.JwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.security.Key
import javax.crypto.spec.SecretKeySpec

class JwtSigner {

    private val apiKey: String = Keys.apiKey()

    /** Sign a token based on environment and method */
    fun createSignedToken(url: String, method: String, isDevServer: Boolean): String {
        return try {
            val secretKey = if (!isDevServer)
                apiKey.toByteArray(Charsets.UTF_8)
            else
                AppConstants.DEV_SERVERS_JWT_KET.toByteArray(Charsets.UTF_8)

            // The secret's UTF-8 bytes are wrapped as an HmacSHA256 key, which signWith uses to
            // sign the compacted header and payload.
            val key: Key = SecretKeySpec(secretKey, SignatureAlgorithm.HS256.jcaName)
            // Only spaces are escaped, so a URL "a b" goes into the payload as "a%20b". All other
            // characters are inserted unchanged.
            val convertedUrl = url.replace(" ", "%20")

            val payload = Keys.payLoad()
                .replace("{convertedUrl}", convertedUrl)
                .replace("{Method}", method)

            Jwts.builder()
                .setHeaderParam("alg", Keys.algorithm())
                .setHeaderParam("typ", Keys.type())
                .setPayload(payload)
                .signWith(key)
                .compact()
        } catch (e: JwtException) {
            e.printStackTrace()
            ""
        }
    }

    fun createApiToken(url: String, method: String): String {
        return try {
            val base = AppConstants.BASE_API_URL

            // Live or dev base URLs (matched ignoring case) always use apiKey. On any other base,
            // apiKey is used only for target URLs with the prefix checked below, and everything
            // else gets DEV_SERVERS_JWT_KET.
            val secretKey: ByteArray = if (base.equals(Keys.liveUrl(), ignoreCase = true) || base.equals(Keys.devUrl(), ignoreCase = true)) {
                apiKey.toByteArray(Charsets.UTF_8)
            } else {
                if (url.startsWith("https://reservation.example"))
                    apiKey.toByteArray(Charsets.UTF_8)
                else
                    AppConstants.DEV_SERVERS_JWT_KET.toByteArray(Charsets.UTF_8)
            }

            val key: Key = SecretKeySpec(secretKey, SignatureAlgorithm.HS256.jcaName)
            val convertedUrl = url.replace(" ", "%20")

            val payload = Keys.payLoad()
                .replace("{convertedUrl}", convertedUrl)
                .replace("{Method}", method)

            Jwts.builder()
                .setHeaderParam("alg", Keys.algorithm())
                .setHeaderParam("typ", Keys.type())
                .setPayload(payload)
                .signWith(key)
                .compact()
        } catch (e: JwtException) {
            e.printStackTrace()
            ""
        }
    }
}
