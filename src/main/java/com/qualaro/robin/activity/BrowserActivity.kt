/*
 * Fills the screen with a JavaScript-enabled WebView, set up from the launching intent's extras.
 */
package com.qualaro.robin.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** In-app browser: loads "url" in a WebView under the title "screenName"; "isOcc" marks a one-click checkout page. */
class BrowserActivity : AppCompatActivity() {
    lateinit var webView: WebView
    var isOcc = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOcc = intent.getBooleanExtra("isOcc", false)
        title = intent.getStringExtra("screenName") ?: ""
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a url extra nothing loads and the view stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
