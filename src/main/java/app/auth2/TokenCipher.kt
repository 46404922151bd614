/*
 * Decrypts AES-CBC tokens whose ciphertext and IV are hex strings, keyed by the 32-character hex
 * MD5 of a secret. Telemetry tokens arrive Base64-wrapped and take their IV and secret from the
 * configured environment. Other tokens carry their own IV and use a device-bound secret. Decrypted
 * telemetry text is passed to FirehoseTracker, and any failure inside the decryption step returns
 * an empty string.
 */
package app.auth2

import android.util.Base64
import com.google.android.gms.common.util.Hex
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.utility.Keys
import analytics2.FirehoseTracker
import app.auth2.ErrorUtils
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class TokenCipher {

    private val prodIv: String = Keys.prodIV()
    private val devIv: String = Keys.devIV()
    private val transformation = "AES/CBC/PKCS5Padding"

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(input.toByteArray(Charsets.UTF_8))
        // BigInteger drops leading zero digits, so a digest starting with byte 0x0a gives 31
        // characters until padStart restores 32.
        return BigInteger(1, bytes).toString(16).padStart(32, '0')
    }

    fun decodeBase64(base64String: String): String {
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    }

    /** Decrypt token; telemetry tokens are Base64-wrapped and use environment keys, others carry their IV after ':' */
    fun decryptToken(token: String, isFromTelemetry: Boolean): String {
        var tokenToDecrypt: String
        var ivHex: String
        var secretKeyHash: String

        if (isFromTelemetry) {
            tokenToDecrypt = decodeBase64(token)
            val currentUrl = AppConstants.BASE_API_URL
            // Live and dev base URLs share the prod IV and an MD5 of apiKey. Any other base uses
            // the dev IV and an MD5 of DEV_SERVERS_JWT_KET.
            ivHex = if (currentUrl.equals(Keys.liveUrl(), ignoreCase = true) ||
                        currentUrl.equals(Keys.devUrl(), ignoreCase = true)
            ) prodIv else devIv
            secretKeyHash = if (currentUrl.equals(Keys.liveUrl(), ignoreCase = true) ||
                                currentUrl.equals(Keys.devUrl(), ignoreCase = true)
            ) md5(Keys.apiKey()) 
            else 
                md5(AppConstants.DEV_SERVERS_JWT_KET)
        } else {
            // Expects "cipherHex:ivHex". This split runs outside the try, so a token without ':'
            // throws here instead of returning an empty string.
            val tokenParts = token.split(":")
            tokenToDecrypt = tokenParts[0]
            ivHex = tokenParts[1]
            secretKeyHash = md5(Keys.secretKey() + ErrorUtils.getDeviceInfo().deviceHash)
        }

        var decryptedString = ""
        try {
            // The hex digest's 32 ASCII characters become 32 key bytes, which makes the cipher
            // AES-256.
            val keyBytes = secretKeyHash.toByteArray(Charsets.UTF_8)
            val ivBytes = Hex.stringToBytes(ivHex)
            val encrypted = Hex.stringToBytes(tokenToDecrypt)

            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ivBytes))
            val decrypted = cipher.doFinal(encrypted)
            decryptedString = String(decrypted, Charsets.UTF_8)

            if (isFromTelemetry) {
                FirehoseTracker.configure(decryptedString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return decryptedString
    }
}
