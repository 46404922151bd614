/*
 * Shared process-wide values: fixed constants, getters that go to Settings each time they are
 * read, and mutable theme and feature fields that other code assigns while the app runs.
 */
package com.qualaro.model

import android.graphics.Typeface
import com.github.barteksc.pdfviewer.PDFView

/** App-wide values. Addresses, ids and keys come from the settings file on every read. */
object AppConstants {
    const val EMPTY_STRING = ""
    const val MAX_CART_QUANTITY = 100

    /**
     * Nothing is cached, so a System property set later changes the next read, and a key absent
     * from both sources reads as an empty string.
     */
    @JvmStatic val BASE_API_URL: String get() = Settings.get("BASE_API_URL")
    @JvmStatic val OTP_LOGIN_BASE_API_URL: String get() = Settings.get("OTP_LOGIN_BASE_API_URL")
    @JvmStatic val APP_ID: String get() = Settings.get("APP_ID")
    @JvmStatic val QUALARO_VERSION: String get() = Settings.get("QUALARO_VERSION")
    @JvmStatic val DEV_SERVERS_JWT_KET: String get() = Settings.get("DEV_SERVERS_JWT_KET")
    @JvmStatic val STORE_PLATFORM: String get() = Settings.get("STORE_PLATFORM")

    // set from the decrypted storefront token (ShopifyTokenViewModel)
    @JvmStatic var SHOPIFY_STOREFRONT_ACCESSTOKEN: String? = null

    // store theme, filled from the store data
    @JvmField var PRIMARY_COLOR = "#000000"
    @JvmField var BUY_BUTTON_COLOR = "#000000"
    @JvmField var BORDER_COLOR = "#E0E0E0"
    @JvmField var TOOLBAR_CONTENT_COLOR = "#FFFFFF"
    /**
     * Holds Typeface.DEFAULT until assigned; the type is nullable, so readers must allow null.
     */
    @JvmField var TYPEFACE_DEFAULT: Typeface? = Typeface.DEFAULT

    @JvmField var OPTION_TO_HIDE = EMPTY_STRING
    @JvmField var PRODUCT_IMG_ASPECT_FILL = false
    @JvmField var HAS_PREVIEW_MODE_ENABLED = false

    // the viewer PdfLoader feeds
    @JvmField var pdfView: PDFView? = null
}
