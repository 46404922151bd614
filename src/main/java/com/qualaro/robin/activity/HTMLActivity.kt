/*
 * Builds a WebView with a progress wheel over it, set up from intent extras read once in onCreate.
 * The scripts are captured before the client is made, and the client hides the wheel and runs them
 * in order whenever a page finishes.
 */
package com.qualaro.robin.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a page ("url") or markup ("html") in a WebView. "after_load_js" runs when the page has loaded and
 * "after_inject_js" after it; "progresswheel_enabled" shows a wheel until then, "hide_titlebar" hides the bar
 * that shows "title", and "reward_page_flag" marks the rewards page.
 */
class HTMLActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var progressWheel: ProgressBar
    var rewardPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rewardPage = intent.getBooleanExtra("reward_page_flag", false)
        title = intent.getStringExtra("title") ?: ""
        if (intent.getBooleanExtra("hide_titlebar", false)) supportActionBar?.hide()
        val afterLoadJs = intent.getStringExtra("after_load_js") ?: ""
        val afterInjectJs = intent.getStringExtra("after_inject_js") ?: ""
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        progressWheel = ProgressBar(this)
        progressWheel.visibility =
            if (intent.getBooleanExtra("progresswheel_enabled", false)) View.VISIBLE else View.GONE
        webView.webViewClient = object : WebViewClient() {
            // Runs after every finished page load, not only the first, so both scripts run again
            // after any navigation; an empty script is skipped.
            override fun onPageFinished(view: WebView, url: String?) {
                progressWheel.visibility = View.GONE
                if (afterLoadJs.isNotEmpty()) view.evaluateJavascript(afterLoadJs, null)
                if (afterInjectJs.isNotEmpty()) view.evaluateJavascript(afterInjectJs, null)
            }
        }
        // The wheel is added after the WebView, so it draws above it in the FrameLayout.
        setContentView(FrameLayout(this).apply { addView(webView); addView(progressWheel) })
        val html = intent.getStringExtra("html")
        // Non-empty html wins and url is ignored; with neither, nothing loads.
        if (!html.isNullOrEmpty()) webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        else intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
