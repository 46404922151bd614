package logs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One logged event in the local `logging` table. */
@Entity(tableName = "logging")
data class LogEventEntity(
    @ColumnInfo(name = "timestamp") var timestamp: Long = 0,
    @ColumnInfo(name = "eventLog") var eventLog: String? = null,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
