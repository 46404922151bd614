package app.widget

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A home widget's countdown window, kept in RobinDatabase. */
@Entity(tableName = "widget_timer")
data class WidgetTimer(
    var widgetId: String = "",
    var appId: String = "",
    var title: String = "",
    var startTime: String = "",
    var endTime: String = "",
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
