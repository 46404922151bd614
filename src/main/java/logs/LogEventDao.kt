/*
 * Room queries for the logging table: insert one event, or read them all ordered by id.
 */
package logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LogEventDao {
    @Insert
    fun insert(event: LogEventEntity)

    @Query("SELECT * FROM logging ORDER BY id")
    fun getAll(): List<LogEventEntity>
}
