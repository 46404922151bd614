/*
 * Runs the launcher and the home screen once under native graphics and reports to stdout. It
 * prints the route the splash takes, each home widget's class and type, and the values the
 * layout's add-ons set, and saves a PNG of each screen. It asserts nothing beyond the waits
 * finishing.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.Backend
import java.io.File

/**
 * The app's start under Robolectric, with the stand-in server: the launcher, then the home screen. Prints what each
 * screen shows and saves a screenshot of it under target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("stand-in server: " + Backend.server.url())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The test polls until the splash has started its next activity.
        Backend.until { next = shadowOf(splash).nextStartedActivity; next != null }
        println("splash: background and logo shown, " + screenshot(splash, "splash"))
        println("splash: signed in as " + splash.uiState.userData.value + ", opening " + next!!.component!!.shortClassName)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Backend.until { home.adapter.itemCount > 0 }
        // let the rows bind and their images load
        repeat(100) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(10) }
        println("home: ${home.adapter.itemCount} widgets")
        // A widget that is null prints an empty type.
        for (item in home.adapter.items) println("  - " + item.javaClass.simpleName + " " + (item.widget?.widgetType ?: ""))
        println("home: rewards page " + app.engage.RewardsAddon.rewardUrl + ", in-house push events at " +
            com.qualaro.model.AppSettings.inHouseEventsBaseUrl + ", Firehose login event '" + analytics2.FirehoseTracker.loginEvent +
            "', checkout title '" + app.util.JsonNameUtils.fetchTranslation("checkout_button_title", "") + "'")
        println("home: " + screenshot(home, "home"))
    }

    /**
     * This never throws. Any failure returns a text that names the exception instead of a path.
     */
    private fun screenshot(activity: Activity, name: String): String = try {
        val view = activity.window.decorView
        // A view that has not been laid out has zero size. createBitmap rejects zero, so each side
        // is at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates any missing folders.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        "screenshot " + file.path
    } catch (e: Throwable) {
        "no screenshot ($e)"
    }
}
