/*
 * Builds Retrofit instances whose OkHttp clients share one disk response cache and one in-memory
 * cookie store kept per host. Each call to a getter builds a new client and Retrofit, so
 * configuration read while building, such as the Chucker flag, is picked up on the next call. On
 * each request, AuthHeaderInterceptor adds its headers first and RequestInterceptor runs next.
 * CacheControlInterceptor then rewrites network responses so the shared cache keeps them for the
 * configured time, unless caching is off or shouldCache rejects the path.
 */
package app.auth

import android.net.Uri
import app.auth2.AppConfig
import app.auth2.ErrorUtils
import app.interceptor.RequestInterceptor
import preferences.KeyValueLogger
import app.util.ApiUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.MyApplicationKt
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/*
 * Class for building the Retrofit object after defining
 * all the required parameters needed for the API calls.
 * Here you can change the base API URL if required.
 * */
object RetrofitProvider {
    /**
     * The app context must already be available when this object is first used, because the cache
     * directory is resolved during its initialization.
     */
    private var cacheDir = File(MyApplicationKt.getAppContext().cacheDir, "responses")
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, so the cache is 10 MiB.
     */
    private var cacheSize = 10 * 1024 * 1024
    private var cache = Cache(cacheDir, cacheSize.toLong())

    // in-memory cookie store (expires when user kills the app)
    private val cookieJar = object : CookieJar {
        // A concurrent map is used because OkHttp can save and load cookies from several calls at
        // once.
        private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // An unknown host gets an empty list, so requests to it go out with no cookies.
            return cookieStore[url.host] ?: ArrayList<Cookie>()
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // The key is the host alone, so every path and port on a host shares one list. Each
            // response that sets cookies replaces the whole list for that host rather than merging
            // into it.
            cookieStore[url.host] = cookies
        }

    }

    /**
     * The coroutine call adapter allows service methods to return Deferred. Gson converts request
     * and response bodies.
     */
    private fun buildRetrofitBase(): Retrofit.Builder {
        return Retrofit.Builder().baseUrl(AppConstants.BASE_API_URL)
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
            .addConverterFactory(GsonConverterFactory.create())
    }

    /*
            * Retrofit builder to build the OTP login client.
            * */
    private fun buildOtpRetrofitBase(): Retrofit.Builder {
        // The setup is the same as buildRetrofitBase except for the base URL.
        return Retrofit.Builder().baseUrl(AppConstants.OTP_LOGIN_BASE_API_URL)
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
            .addConverterFactory(GsonConverterFactory.create())

    }

    /**
     * Headers are added, not set, so values already on the request are kept alongside them;
     * only Content-Type is set (replacing any earlier value), so it goes out once.
     */
    class AuthHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .header("Content-Type", "application/json")
            // The bearer value is worked out per request from the full URL and method, so it can
            // differ by endpoint.
            val authorization = ApiUtils.getBearer(
                chain.request().url.toString(),
                chain.request().method
            )
            request.addHeader("Authorization", authorization)
            request.addHeader("user-agent", "Android")
                .header("Content-Type", "application/json")
                .addHeader("X-OS-PLATFORM", "ANDROID")
                .addHeader("X-APP-VERSION", ErrorUtils.getDeviceInfo().appVersion)
                .addHeader("X-BUILD-VERSION", ErrorUtils.getDeviceInfo().buildVersion)
                .addHeader("X-OS-VERSION", ErrorUtils.getDeviceInfo().osVersion)
                .addHeader("X-DEVICE-HASH", ErrorUtils.getDeviceInfo().deviceHash)
                .addHeader("X-PREVIEW-APP", ErrorUtils.getDeviceInfo().previewApp)
                .addHeader(
                    "X-SHOPIFY-CUSTOMER-ID",
                    ErrorUtils.getDeviceInfo().shopifyCustomerId
                )
                .addHeader("X-APP-SESSION-ID", ErrorUtils.getDeviceInfo().sessionId)
                .addHeader("X-APP-ID", ErrorUtils.getDeviceInfo().appId)
                .addHeader(
                    "X-SHOPIFY-CUSTOMER-TOKEN",
                    ErrorUtils.getDeviceInfo().customerToken
                )
            return chain.proceed(request.build())
        }
    }

    class DeviceHeaderInterceptor : Interceptor {
        /**
         * This adds the same device headers as AuthHeaderInterceptor, but without Authorization or
         * Content-Type.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
            request.addHeader("user-agent", "Android")
                .addHeader("X-OS-PLATFORM", "ANDROID")
                .addHeader("X-APP-VERSION", ErrorUtils.getDeviceInfo().appVersion)
                .addHeader("X-BUILD-VERSION", ErrorUtils.getDeviceInfo().buildVersion)
                .addHeader("X-OS-VERSION", ErrorUtils.getDeviceInfo().osVersion)
                .addHeader("X-DEVICE-HASH", ErrorUtils.getDeviceInfo().deviceHash)
                .addHeader("X-PREVIEW-APP", ErrorUtils.getDeviceInfo().previewApp)
                .addHeader(
                    "X-SHOPIFY-CUSTOMER-ID",
                    ErrorUtils.getDeviceInfo().shopifyCustomerId
                )
                .addHeader("X-APP-SESSION-ID", ErrorUtils.getDeviceInfo().sessionId)
                .addHeader("X-APP-ID", ErrorUtils.getDeviceInfo().appId)
                .addHeader(
                    "X-SHOPIFY-CUSTOMER-TOKEN",
                    ErrorUtils.getDeviceInfo().customerToken
                )
            return chain.proceed(request.build())
        }
    }

    /**
     * Both getters differ only in base URL, and each call builds a new client on the one shared
     * cache.
     */
    fun getOtpLoginRetrofit(): Retrofit {
        return buildOtpRetrofitBase()
            .client(buildAuthHttpClient())
            .build()
    }

    fun getRetrofit(): Retrofit {
        return buildRetrofitBase()
            .client(buildAuthHttpClient())
            .build()
    }

    private fun buildAuthHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        // Application interceptors run in the order they are added, so RequestInterceptor already
        // sees the headers added by AuthHeaderInterceptor. The network interceptor runs only on
        // real network traffic, so responses served from the cache skip it. Each timeout is 30000
        // ms, or 30 s, and callTimeout also limits the whole call to 30 s.
        val client = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addInterceptor(
                AuthHeaderInterceptor()
            )
            .addInterceptor(RequestInterceptor())
            .cache(cache)
            .addNetworkInterceptor(CacheControlInterceptor())
            .callTimeout(30000L, TimeUnit.MILLISECONDS)
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)

        if (AppSettings.developerModeEnabled) {
            // Comparing with true means a null stored value counts as disabled. Chucker is added
            // after the other application interceptors, so it records requests that already carry
            // their headers.
            if (KeyValueLogger.getValue("CHUCKER ENABLED", false) == true)
                client.addInterceptor(buildChuckerInterceptor())
        }

        return client.build()
    }

    private fun buildChuckerInterceptor(): ChuckerInterceptor {
        // Transactions are kept for one hour, and the true argument turns on Chucker's
        // notification.
        val chuckerCollector = ChuckerCollector(MyApplicationKt.getContext(), true, RetentionManager.Period.ONE_HOUR)

        // Stored bodies are cut off at 250000 bytes, and the values of headers named Auth-Token
        // and Bearer are hidden.
        return ChuckerInterceptor.Builder(MyApplicationKt.getContext())
            .collector(chuckerCollector)
            .maxContentLength(250000L)
            .redactHeaders("Auth-Token", "Bearer")
            .alwaysReadResponseBody(true)
            .build()
    }

    class CacheControlInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The request goes to the network first, and only the returned response is rewritten.
            val originalResponse = chain.proceed(chain.request())
            // For example, cacheInSeconds of 300 produces the header "max-age=300".
            val cacheControl: CacheControl = CacheControl.Builder()
                .maxAge(
                    AppSettings.newAddonObject.clientCaching.android.cacheInSeconds,
                    TimeUnit.SECONDS
                )
                .build()
            // When caching is disabled or the path is rejected, the response passes through with
            // the server's own headers.
            if (!AppSettings.newAddonObject.clientCaching.android.enabled || !shouldCache(
                    Uri.parse(chain.request().url.toString())
                )
            ) return originalResponse.newBuilder().build()

            // Setting the header replaces any Cache-Control header the server sent, so the cache
            // follows the configured max-age.
            return originalResponse.newBuilder()
                .header(
                    "Cache-Control",
                    cacheControl.toString()
                )
                .build()
        }
    }

    /**
     * The method returns false at the first path segment that matches. For example,
     * /api/products/12 splits into ["api", "products", "12"], and "products" starts with
     * "product", so it is not cached while scripts are active. An empty path returns true.
     */
    fun shouldCache(url: Uri): Boolean {
        // prevent caching of the configured path segments
        url.pathSegments.forEach {
            if (AppConfig.CachingConfig.getPreventCachingList().contains(it)) {
                return false
            } else if (it.startsWith("product") && AppSettings.isQualaroScriptsActive) {
                // don't cache product pages
                return false
            }
        }
        return true
    }
}
