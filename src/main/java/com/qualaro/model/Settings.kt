/*
 * Loads the properties once, on the first lookup; with no class loader or no such resource the set
 * stays empty, and any name not found returns an empty string.
 */
package com.qualaro.model

import java.util.Properties

/** Reads settings.properties from the class path; a System property of the same name wins. */
object Settings {
    private val file: Properties by lazy {
        Properties().apply {
            Settings::class.java.classLoader?.getResourceAsStream("settings.properties")?.use { load(it) }
        }
    }

    @JvmStatic
    fun get(name: String): String = System.getProperty(name) ?: file.getProperty(name, "")
}
