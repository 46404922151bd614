/*
 * Room database with a single log event table, handed out as one lazily built process-wide
 * instance whose eventDao gives access to the stored entities.
 */
package com.qualaro.logging.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import logs.LogEventDao
import logs.LogEventEntity

@Database(entities = [LogEventEntity::class], version = 1, exportSchema = false)
abstract class LoggingDatabase : RoomDatabase() {
    abstract fun eventDao(): LogEventDao
    companion object {
        @Volatile
        private var INSTANCE: LoggingDatabase? = null
        fun getDatabase(context: Context): LoggingDatabase {
            // Check and build run under the companion's lock, so concurrent first calls build only
            // one database; @Volatile makes the stored INSTANCE visible to other threads.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        LoggingDatabase::class.java,
                        "logging_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
