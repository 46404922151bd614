package auth

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.auth.RetrofitProvider
import app.auth2.Task
import app.factory.ViewModelFactory
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import testing.Backend
import viewmodels.ShopifyTokenViewModel
import viewmodels.TokenRefreshCallback

// Steps the sign-in tests share: the app's own wiring, tasks run to their outcome, the storefront token.

internal val app: Application get() = RuntimeEnvironment.getApplication()

internal inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(ViewModelStore(), ViewModelFactory(app))[T::class.java]

internal inline fun <reified A> api(): A = RetrofitProvider.getRetrofit().create(A::class.java)

/** The task's result or its error, which must arrive on the main thread. */
internal fun <R> outcome(task: Task<R>): Any? {
    var onMain = false
    val result = Backend.await<Any?> { done ->
        task.execute({ onMain = Looper.getMainLooper().isCurrentThread; done(it) }) { onMain = Looper.getMainLooper().isCurrentThread; done(it) }
    }
    assertTrue("delivered on the main thread", onMain)
    return result
}

@Suppress("UNCHECKED_CAST")
internal fun <R> result(task: Task<R>): R = outcome(task).also { if (it is Throwable) throw AssertionError("task failed", it) } as R

internal fun failure(task: Task<*>): Throwable = outcome(task) as? Throwable ?: throw AssertionError("task did not fail")

internal fun refreshed(tokens: ShopifyTokenViewModel = viewModel()): Boolean = Backend.await { done ->
    tokens.refreshToken(object : TokenRefreshCallback {
        override fun onRefreshSuccess() = done(true)
        override fun onRefreshFailure() = done(false)
    })
}

internal fun unique(name: String) = "$name-${System.nanoTime()}@shop.test"
