/*
 * Runs a suspend computation on a background dispatcher and hands its result or error to callbacks
 * on the main dispatcher, and dispose can cancel it. Each execute call cancels the previous run
 * and starts a fresh Job, so only the latest run delivers callbacks.
 */
package app.auth2

import com.qualaro.robin.kotlin.MyApplicationKt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class Task<R>(
    private val backgroundContext: CoroutineContext = Dispatchers.IO,
    private val foregroundContext: CoroutineContext = Dispatchers.Main
) : DisposableHandle {

    private var job: Job = Job()

    fun execute(
        onError: (Throwable) -> Unit = {},
        onSuccess: ((R) -> Unit)? = null
    ) {
        // The old job is cancelled before it is replaced. Swapping these two lines would leave the
        // previous run going with no handle to stop it.
        dispose()
        job = Job()

        CoroutineScope(backgroundContext + job).launch {
            try {
                val result = withContext(backgroundContext) {
                    computeResult()
                }
                withContext(foregroundContext) {
                    onSuccess?.invoke(result)
                }
            } catch (e: CancellationException) {
                MyApplicationKt.report(e, true)
            } catch (e: Throwable) {
                withContext(foregroundContext) {
                    onError(e)
                }
            }
        }
    }

    override fun dispose() {
        job.cancelChildren()
        job.cancel()
    }

    protected abstract suspend fun computeResult(): R

    companion object
}
