/*
 * Shared helpers that obtain view models and Retrofit APIs the way the app does, and run the app's
 * Task objects to completion through Backend.await. outcome() also records which thread the
 * callback ran on, and fails the test unless it was the main looper.
 */
package testing

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.auth.RetrofitProvider
import app.auth2.Task
import app.factory.ViewModelFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

// The app's own wiring (view models from ViewModelFactory, APIs from RetrofitProvider) and tasks run to their outcome.

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Each call uses a new ViewModelStore, so it always yields a fresh view model with no state from
 * earlier calls.
 */
inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(ViewModelStore(), ViewModelFactory(app))[T::class.java]

/** An API of the app's Retrofit, talking to the stand-in server. */
inline fun <reified A> api(): A = RetrofitProvider.getRetrofit().create(A::class.java).also { Backend.server }

/** The task's result or its error, which must arrive on the main thread. */
fun <R> Task<R>.outcome(): Any? {
    var onMain = false
    val result = Backend.await<Any?> { done ->
        execute({ onMain = Looper.getMainLooper().isCurrentThread; done(it) }) { onMain = Looper.getMainLooper().isCurrentThread; done(it) }
    }
    assertTrue("delivered on the main thread", onMain)
    return result
}

/** The task's result; an error fails the test. */
@Suppress("UNCHECKED_CAST")
fun <R> Task<R>.get(): R = outcome().let { if (it is Throwable) throw AssertionError("task failed", it) else it as R }

/**
 * Reads the body through string(), which consumes it, so each body can be parsed only once. A top
 * level that is not an object throws.
 */
fun ResponseBody.json(): JsonObject = JsonParser.parseString(string()).asJsonObject
