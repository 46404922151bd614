/*
 * Helpers that turn a Task into its result or its failure, run a storefront token refresh to a yes
 * or no, and make unique email addresses for new accounts.
 */
package auth

import app.auth2.Task
import testing.Backend
import testing.get
import testing.outcome
import testing.viewModel
import viewmodels.ShopifyTokenViewModel
import viewmodels.TokenRefreshCallback

// Steps the sign-in tests share: tasks run to their result or failure, the storefront token.

internal fun <R> result(task: Task<R>): R = task.get()

/**
 * Fails the test when the task succeeded instead.
 */
internal fun failure(task: Task<*>): Throwable = task.outcome() as? Throwable ?: throw AssertionError("task did not fail")

/**
 * The default makes a new view model on every call. Passing the same one, as the token refresh
 * test does, keeps its count of failures.
 */
internal fun refreshed(tokens: ShopifyTokenViewModel = viewModel()): Boolean = Backend.await { done ->
    tokens.refreshToken(object : TokenRefreshCallback {
        override fun onRefreshSuccess() = done(true)
        override fun onRefreshFailure() = done(false)
    })
}

/**
 * The nanoTime suffix gives a fresh address on every call, so a new account never clashes with an
 * earlier one.
 */
internal fun unique(name: String) = "$name-${System.nanoTime()}@shop.test"
