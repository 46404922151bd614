/*
 * Lets a Task subclass put its work in doInBackground, since computeResult forwards to it. The
 * default doInBackground throws, so a subclass must override one of the two. The contexts default
 * to Dispatchers.IO and Dispatchers.Main.
 */
package app.auth2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** A Task whose work is written either as computeResult or as doInBackground. */
abstract class Task2<R>(
    backgroundContext: CoroutineContext = Dispatchers.IO,
    foregroundContext: CoroutineContext = Dispatchers.Main
) : Task<R>(backgroundContext, foregroundContext) {

    override suspend fun computeResult(): R = doInBackground()

    protected open suspend fun doInBackground(): R =
        throw UnsupportedOperationException("override computeResult or doInBackground")
}
