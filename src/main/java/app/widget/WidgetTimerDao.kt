/*
 * Room access to the widget_timer table. It offers LiveData of all rows, plus lookups and updates
 * keyed by an exact startTime and endTime pair. It also has single and bulk inserts and a full
 * clear.
 */
package app.widget

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WidgetTimerDao {
    @Query("SELECT * FROM widget_timer")
    fun getAllTimers(): LiveData<List<WidgetTimer>>

    @Query("SELECT * FROM widget_timer WHERE startTime = :startTime AND endTime = :endTime")
    fun findTimers(startTime: String, endTime: String): List<WidgetTimer>

    /**
     * Rewrites every row that has exactly this window; the ids and times stay as they were.
     */
    @Query("UPDATE widget_timer SET widgetId = :widgetId, appId = :appId, title = :title WHERE startTime = :startTime AND endTime = :endTime")
    fun updateTimer(widgetId: String, appId: String, title: String, startTime: String, endTime: String)

    @Insert
    fun insertTimer(widgetTimer: WidgetTimer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(widgetTimers: List<WidgetTimer>)

    @Query("DELETE FROM widget_timer")
    fun deleteAll()
}
