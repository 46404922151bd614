/*
 * Drives the splash screen: it attempts silent sign-in through ShopifyAuth with a saved token,
 * saved credentials or a multipass token, passes explicit logins to the repository, and loads the
 * splash logo and background with Glide. Sign-in results go only to the caller's callbacks. Splash
 * progress is published through finished, which Glide callbacks set once an animated image is
 * ready or the background fails to load. Call showSplash before reading gifSplash, because only
 * showSplash sets it and may lengthen AppConfig.CachingConfig.splashDurationMs.
 */
package viewmodels

import android.app.Activity
import android.graphics.Movie
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.ShopifyAuth
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.MyApplicationKt
import app.auth2.AppConfig
import `in`.innersense.R
import okhttp3.ResponseBody
import preferences.KeyValueLogger
import app.repository.SplashRepository
import app.model.LoginRequestBody
import app.config.FeatureFlags
import app.util.DimensionUtils
import java.io.InputStream

class SplashViewModel(private val repository: SplashRepository) : ViewModel() {
    /**
     * Starts false and is only ever set to true, from Glide target callbacks on the main thread,
     * so value is assigned directly.
     */
    val finished = MutableLiveData(false)
    /**
     * Becomes true once showSplash finds that the logo or background resource is a .gif file.
     */
    var gifSplash = false
        private set

    /**
     * Uses the saved access token when access-token login is enabled, and otherwise the saved
     * email and password. These are taken from KeyValueLogger if an email is stored there, and
     * from FeatureFlags otherwise. Under the soft restriction it returns without calling either
     * callback.
     */
    fun autoLogin(onAutoLoginSuccess: () -> Unit, onAutoLoginFailure: (msg: String) -> Unit) {
        try {
            if (AppSettings.newAddonObject.restrictShopifySdkCall.android.softRestriction) return
            var email: String
            var password: String
            if (KeyValueLogger.getValue("USER EMAIL", "")
                    .toString().isNotEmpty()
            ) {
                email = KeyValueLogger.getValue(
                    "USER EMAIL",
                    ""
                ).toString()
                password = KeyValueLogger.getValue(
                    "USER PASSWORD",
                    ""
                ).toString()
            } else {
                email = FeatureFlags.fetchValue("CustomerEmailPrefs")
                password = FeatureFlags.fetchValue("CustomerPassword")
            }
            if (AppSettings.accessTokenLoginEnabled) {
                val token = KeyValueLogger.getValue(
                    "USER ACCESS TOKEN",
                    AppConstants.EMPTY_STRING
                ).toString()
                // Defaults to 0L when nothing is stored, which is never today, so a first run
                // renews the token. A stored value that is not a Long throws here and is reported
                // as login error.
                val time = KeyValueLogger.getValue(
                    "LAST RETRY TOKEN TIME",
                    0L
                ) as Long
                if (token.isNotEmpty()) {
                    // A token last retried today is used directly to fetch the customer. An older
                    // one, for example from yesterday, is renewed instead.
                    if (DateUtils.isToday(time)) {
                        ShopifyAuth.fetchCustomer(token,
                            {
                                onAutoLoginSuccess()
                            })
                        { it ->
                            onAutoLoginFailure(it.message.toString())
                        }
                    } else {
                        ShopifyAuth.renewAccessToken(token, {
                            onAutoLoginSuccess()
                        }, {
                            onAutoLoginFailure(it.message.toString())
                        })
                    }
                } else {
                    onAutoLoginFailure("No access token")
                }
            } else {
                // An empty string from either source counts as no saved login.
                if (email.isEmpty() || password.isEmpty()) {
                    onAutoLoginFailure("no saved login")
                    return
                }
                if (AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN.isNullOrEmpty()) {
                    onAutoLoginFailure("Invalid Access token")
                    return
                } else
                    ShopifyAuth.loginWithEmail(
                        email,
                        password,
                        { onAutoLoginSuccess() },
                        { onAutoLoginFailure(it.message.toString()) })
            }
        } catch (throwable: Exception) {
            // Exceptions from preference reads, the cast or the ShopifyAuth calls all end here as
            // one generic message.
            MyApplicationKt.logException(throwable, true)
            throwable.printStackTrace()
            onAutoLoginFailure("login error")
        }
    }

    fun login(
        loginRequestBody: LoginRequestBody,
        onLoginSuccess: (response: ResponseBody) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit
    ) {
        // Without a network it fails fast by handing errorBlock a Throwable instead of issuing the
        // request.
        if (MyApplicationKt.isNetworkAvailable()) {
            repository.splashLogin(loginRequestBody).execute(errorBlock) { response ->
                onLoginSuccess(response)
            }
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Same guards as autoLogin, but signs in with the multipass token from DimensionUtils. It
     * returns silently under the soft restriction and reports a missing storefront token before
     * any call.
     */
    fun autoLoginMultiPass(
        onAutoLoginSuccess: () -> Unit,
        onAutoLoginFailure: (msg: String) -> Unit
    ) {
        try {
            if (AppSettings.newAddonObject.restrictShopifySdkCall.android.softRestriction) return
            if (AppConstants.SHOPIFY_STOREFRONT_ACCESSTOKEN.isNullOrEmpty()) {
                onAutoLoginFailure("Invalid Access token")
                return
            }
            val multiPassToken = DimensionUtils.getMultiPassAccessToken()
            ShopifyAuth.loginWithMultipass(
                multiPassToken,
                {
                    onAutoLoginSuccess()
                },
                { ex ->
                    onAutoLoginFailure(ex.message.toString())
                })
        } catch (throwable: Exception) {
            MyApplicationKt.logException(throwable, true)
            throwable.printStackTrace()
            onAutoLoginFailure("login error")
        }
    }

    /**
     * First inspects the raw resources to decide whether the splash is animated and how long it
     * lasts, then starts the Glide loads whose callbacks set finished. Errors in the first step
     * are swallowed, so the images still load.
     */
    fun showSplash(
        bgImageView: ImageView,
        logoImageView: ImageView,
        layout: RelativeLayout,
        activity: Activity
    ) {
        try {
            val logoValue = TypedValue()
            // With resolveRefs true, TypedValue.string holds the resource's file path, whose
            // extension shows whether it is a GIF.
            activity.resources.getValue(
                R.drawable.ic_splash, logoValue, true
            )
            val backgroundValue = TypedValue()
            activity.resources.getValue(
                R.drawable.bg_splash, backgroundValue, true
            )
            val isLogoGIF = logoValue.string.toString().endsWith(".gif");
            val isBackgroundGIF = backgroundValue.string.toString().endsWith(".gif");
            // The logo wins: the background is examined only when the logo is not a GIF.
            if (isLogoGIF) {
                gifSplash = true
                val drawableStream: InputStream =
                    activity.resources.openRawResource(R.drawable.ic_splash)
                val logoGif: Movie = drawableStream.use { Movie.decodeStream(it) }
                val duration: Int = logoGif.duration()
                // Only lengthens the splash. A 4500 ms GIF sets splashDurationMs to 4500, while a
                // 2000 ms one leaves it unchanged.
                if (duration > 3000)
                    AppConfig.CachingConfig.splashDurationMs = duration.toLong()
            } else if (isBackgroundGIF) {
                gifSplash = true
                val drawableStream: InputStream =
                    activity.resources.openRawResource(R.drawable.bg_splash)
                val bgGif: Movie = drawableStream.use { Movie.decodeStream(it) }
                val duration: Int = bgGif.duration()
                if (duration > 3000)
                    AppConfig.CachingConfig.splashDurationMs = duration.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A hidden background view is never loaded, so it never sets finished.
            if (bgImageView.visibility == View.VISIBLE)
                activity.runOnUiThread {
                    loadBackground(activity, bgImageView, this)
                }
            Glide.with(activity).load(R.drawable.ic_splash)
                .into(object : DrawableImageViewTarget(logoImageView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // For an animated logo, finished is set as soon as the drawable is ready,
                        // not when playback ends. The view is then sized to its content and
                        // centred vertically.
                        if (resource is GifDrawable) {
                            finished.value = true
                            val layoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            layout.setVerticalGravity(Gravity.CENTER)
                            logoImageView.layoutParams = layoutParams
                        }
                        // Applies the drawable to the view. A static logo takes only this path and
                        // leaves finished unchanged.
                        super.onResourceReady(resource, transition)
                    }

                })
        } catch (throwable: Exception) {
            MyApplicationKt.logException(throwable, true)
            throwable.printStackTrace()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it receives the view model explicitly in order to reach
         * finished.
         */
        private fun loadBackground(
            activity: Activity,
            bgImageView: ImageView,
            splashViewModel: SplashViewModel
        ) {
            Glide.with(activity).load(R.drawable.bg_splash)
                .into(object : DrawableImageViewTarget(bgImageView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                        if (resource is GifDrawable) {
                            // The background GIF plays once. A static background that loads does
                            // not set finished, while a failed load does, so the splash can still
                            // end.
                            resource.setLoopCount(1)
                            splashViewModel.finished.value = true
                        }
                    }

                    override fun onLoadFailed(e: Drawable?) {
                        super.onLoadFailed(e)
                        splashViewModel.finished.value = true
                    }
                })
        }
    }
}
