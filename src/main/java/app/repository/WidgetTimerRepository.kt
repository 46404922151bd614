/*
 * Wraps WidgetTimerDao: it exposes every timer as LiveData, and it saves, bulk-inserts or deletes
 * timers. The @WorkerThread methods are meant to be called off the main thread.
 */
package app.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import app.widget.WidgetTimer
import app.widget.WidgetTimerDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetTimerRepository(private val widgetTimerDao: WidgetTimerDao) {

    val timers: LiveData<List<WidgetTimer>> = widgetTimerDao.getAllTimers()

    @WorkerThread
    fun saveWidgetTimer(widgetTimer: WidgetTimer) {
        // Stored rows with the same start and end times decide the path. If there are none, the
        // timer is inserted. Otherwise, each row whose widgetId, appId or title differs triggers
        // updateTimer with the new values, and an identical row causes no write. For example, a
        // stored widget 1 and a new widget 2 with the same window give updateTimer(2, appId,
        // title, start, end).
        val widgetTimers = widgetTimerDao.findTimers(widgetTimer.startTime, widgetTimer.endTime)
        if (widgetTimers.isNotEmpty()) {
            for (dbWidgetTimer in widgetTimers) {
                if (!(dbWidgetTimer.widgetId == widgetTimer.widgetId && dbWidgetTimer.appId == widgetTimer.appId && dbWidgetTimer.title == widgetTimer.title)) {
                    widgetTimerDao.updateTimer(
                        widgetTimer.widgetId,
                        widgetTimer.appId,
                        widgetTimer.title,
                        widgetTimer.startTime,
                        widgetTimer.endTime
                    )
                }
            }
        } else {
            widgetTimerDao.insertTimer(widgetTimer)
        }
    }

    @WorkerThread
    fun deleteAll() {
        // This launches on a new IO scope and returns at once, so the rows may still be present
        // when deleteAll returns.
        CoroutineScope(Dispatchers.IO).launch {
            widgetTimerDao.deleteAll()
        }
    }

    @WorkerThread
    fun insertAll(widgetTimerList: List<WidgetTimer>) {
        widgetTimerDao.insertAll(widgetTimerList)
    }
}
