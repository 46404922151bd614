/*
 * Holds process-wide handles that Java and Kotlin code reach through static calls: the application
 * context, the activity last created or resumed, and one storefront GraphQL client built on first
 * use. onCreate must run before any of these calls, because the context is a lateinit set there
 * and reading it earlier throws. A lifecycle callback keeps the current activity up to date.
 * Errors are only written to the log under one tag.
 */
package com.qualaro.robin.kotlin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import com.qualaro.model.AppConstants
import com.qualaro.model.Settings
import com.shopify.buy3.GraphClient

/** The Application: keeps the app context, the resumed activity and the storefront client. */
class MyApplicationKt : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { current = activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { current = activity }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Compared by identity: when A opens B and A is destroyed afterwards, current still
            // points at B and is kept.
            override fun onActivityDestroyed(activity: Activity) { if (current === activity) current = null }
        })
    }

    companion object {
        private lateinit var appContext: Context
        private var current: Activity? = null
        /**
         * Cached until updateStorefrontClient replaces or clears it, so a new token reaches the
         * client only after that call.
         */
        private var client: GraphClient? = null

        @JvmStatic
        fun getAppContext(): Context = appContext

        @JvmStatic
        fun getContext(): Context = appContext

        /** The resumed activity, or the app context when none is. */
        @JvmStatic
        fun currentActivity(): Context = current ?: appContext

        /** Built on first use from the shop domain and the current storefront token. */
        @JvmStatic
        fun storefrontClient(): GraphClient = client ?: GraphClient.build(
            appContext, Settings.get("SHOP_DOMAIN"), AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN.orEmpty()
        ).also { client = it }

        /** Replaces the client; null makes the next call build one with the current token. */
        @JvmStatic
        fun updateStorefrontClient(newClient: GraphClient?) {
            client = newClient
        }

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            return cm.activeNetworkInfo?.isConnected == true
        }

        @JvmStatic
        fun logException(e: Throwable, handled: Boolean) {
            Log.e("MyApplicationKt", if (handled) "handled" else "unhandled", e)
        }

        @JvmStatic
        fun report(e: Throwable, handled: Boolean) = logException(e, handled)
    }
}
