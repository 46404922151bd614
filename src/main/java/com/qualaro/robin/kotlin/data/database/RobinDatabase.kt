/*
 * Declares the Room database that holds the widget timer and app info tables, and hands out one
 * instance per process.
 */
package com.qualaro.robin.kotlin.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.widget.WidgetTimer
import app.widget.WidgetTimerDao
import com.qualaro.robin.kotlin.data.model.response.AppInfo

@Database(entities = [WidgetTimer::class, AppInfo::class], version = 1, exportSchema = false)
abstract class RobinDatabase : RoomDatabase() {
    abstract fun widgetTimerDao(): WidgetTimerDao
    abstract fun appInfoDao(): AppInfo.Dao

    companion object {
        @Volatile
        private var INSTANCE: RobinDatabase? = null

        /** One shared instance, built on the application context. */
        @JvmStatic
        fun getInstance(context: Context): RobinDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check under the lock stops two threads that both saw null from
                // each building a database. The application context is used, so no activity is
                // held. With no migrations given, a version change drops and rebuilds the tables.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, RobinDatabase::class.java, "robin_database")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
