/*
 * Exposes the stored widget timers as LiveData and runs inserts and deletes off the main thread.
 * init builds a WidgetTimerRepository from the RobinDatabase DAO, and widgetTimers is that
 * repository's timers.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import app.widget.WidgetTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.repository.WidgetTimerRepository

class WidgetTimerViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository: WidgetTimerRepository
    val widgetTimers: LiveData<List<WidgetTimer>>

    init {
        val widgetTimersDao = RobinDatabase.getInstance(application).widgetTimerDao()
        repository = WidgetTimerRepository(widgetTimersDao)
        widgetTimers = repository.timers
    }

    /**
     * Each write runs on Dispatchers.IO in viewModelScope, so it is cancelled when the view model
     * is cleared. The returned Job lets a caller wait for the write or cancel it.
     */
    fun insert(widgetTimer: WidgetTimer): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.saveWidgetTimer(widgetTimer)
    }

    fun insertAll(widgetTimer: List<WidgetTimer>): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insertAll(widgetTimer)
    }


    fun deleteAll(): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
    }


}
