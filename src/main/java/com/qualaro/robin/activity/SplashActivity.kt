/*
 * Runs the launch sequence: builds a background with a centred logo for SplashViewModel to draw
 * into, then refreshes the storefront token. Either refresh outcome leads to auto-login, and
 * either login outcome records the state, clears loading and, after the configured delay, opens
 * HomeActivity and finishes.
 */
package com.qualaro.robin.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth2.AppConfig
import app.factory.ViewModelFactory
import state.LoginState
import viewmodels.ShopifyTokenViewModel
import viewmodels.SplashUiViewModel
import viewmodels.SplashViewModel
import viewmodels.TokenRefreshCallback

/** The launcher: shows the splash, refreshes the storefront token, signs the saved customer in, then opens the home screen. */
class SplashActivity : AppCompatActivity() {
    lateinit var background: ImageView
    lateinit var logo: ImageView
    lateinit var uiState: SplashUiViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val layout = RelativeLayout(this)
        background = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        logo = ImageView(this)
        layout.addView(background, RelativeLayout.LayoutParams(-1, -1))
        layout.addView(logo, RelativeLayout.LayoutParams(-2, -2).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        setContentView(layout)
        val factory = ViewModelFactory(this)
        val splash = ViewModelProvider(this, factory)[SplashViewModel::class.java]
        uiState = ViewModelProvider(this, factory)[SplashUiViewModel::class.java]
        splash.showSplash(background, logo, layout, this)
        // Loading is set before the refresh starts and cleared only in done, so it stays true
        // through both the token refresh and login.
        uiState.loading.value = true
        ViewModelProvider(this, factory)[ShopifyTokenViewModel::class.java].refreshToken(object : TokenRefreshCallback {
            // Both outcomes go on to sign-in, so a failed refresh never keeps the app on the
            // splash.
            override fun onRefreshSuccess() = signIn(splash)
            override fun onRefreshFailure() = signIn(splash)
        })
    }

    private fun signIn(splash: SplashViewModel) {
        splash.autoLogin({ done(LoginState.LOGGED_IN) }, { done(LoginState.LOGGED_OUT) })
    }

    private fun done(state: LoginState) {
        uiState.userData.value = state
        uiState.loading.value = false
        // The delay runs on the main looper, and finish drops the splash so Back from the home
        // screen does not return to it.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, AppConfig.CachingConfig.splashDurationMs)
    }
}
