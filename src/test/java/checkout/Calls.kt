package checkout

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.auth.RetrofitProvider
import app.factory.ViewModelFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.Backend

internal val app get() = RuntimeEnvironment.getApplication()
internal val base get() = Backend.server.url().trimEnd('/')

internal inline fun <reified T : ViewModel> vm(): T = ViewModelProvider(ViewModelStore(), ViewModelFactory(app))[T::class.java]
internal inline fun <reified A> api(): A = RetrofitProvider.getRetrofit().create(A::class.java)

/** Runs a call whose two callbacks both deliver, and expects a T (a reply, or the Throwable a failure gives). */
internal inline fun <reified T> reply(noinline start: ((Any) -> Unit) -> Unit): T =
    Backend.await<Any>(start = start).let { it as? T ?: throw AssertionError("expected ${T::class.java.simpleName}, got $it", it as? Throwable) }

internal fun ResponseBody.json(): JsonObject = JsonParser.parseString(string()).asJsonObject

internal fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
