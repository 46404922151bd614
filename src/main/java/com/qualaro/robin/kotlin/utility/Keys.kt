/*
 * Reads each named value from Settings on every call. Keys caches nothing itself, so a changed
 * setting shows up on the next call.
 */
package com.qualaro.robin.kotlin.utility

import com.qualaro.model.Settings

/** Signing and cipher values, read from the settings file. */
object Keys {
    fun apiKey(): String = Settings.get("API_KEY")
    fun secretKey(): String = Settings.get("SECRET_KEY")
    fun algorithm(): String = Settings.get("JWT_ALGORITHM")
    fun type(): String = Settings.get("JWT_TYPE")
    fun payLoad(): String = Settings.get("JWT_PAYLOAD")
    fun liveUrl(): String = Settings.get("LIVE_URL")
    fun devUrl(): String = Settings.get("DEV_URL")
    fun prodIV(): String = Settings.get("PROD_IV")
    fun devIV(): String = Settings.get("DEV_IV")
}
