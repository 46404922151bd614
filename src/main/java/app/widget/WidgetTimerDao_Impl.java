/*
 * Implements WidgetTimerDao on a RoomDatabase. Two insertion adapters differ only in how they
 * handle conflicts, two shared statements serve the update and the full delete, and every read
 * goes through readTimers. Each write runs in its own transaction after checking that no
 * suspending transaction is open. getAllTimers returns LiveData that queries again whenever
 * widget_timer is invalidated.
 */
package app.widget;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** WidgetTimerDao as Room's processor would write it (no processor runs in this build). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetTimerDao_Impl implements WidgetTimerDao {
  private final RoomDatabase __db;

  // Backs insertTimer; OR ABORT makes the insert fail when the id is already taken.
  private final EntityInsertionAdapter<WidgetTimer> __insertionAdapterOfWidgetTimer;

  // Backs insertAll; OR REPLACE deletes the row with the same id before inserting.
  private final EntityInsertionAdapter<WidgetTimer> __insertionAdapterOfWidgetTimer_1;

  // Shared statements are reused between calls; each use must acquire one and release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WidgetTimerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetTimer = new EntityInsertionAdapter<WidgetTimer>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id; an id of 5 is
        // stored as 5.
        return "INSERT OR ABORT INTO `widget_timer` (`widgetId`,`appId`,`title`,`startTime`,`endTime`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WidgetTimer entity) {
        bindTimer(stmt, entity);
      }
    };
    this.__insertionAdapterOfWidgetTimer_1 = new EntityInsertionAdapter<WidgetTimer>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `widget_timer` (`widgetId`,`appId`,`title`,`startTime`,`endTime`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WidgetTimer entity) {
        bindTimer(stmt, entity);
      }
    };
    this.__preparedStmtOfUpdateTimer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE widget_timer SET widgetId = ?, appId = ?, title = ? WHERE startTime = ? AND endTime = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM widget_timer";
      }
    };
  }

  // Bind indexes 1 to 6 follow the column order of both INSERT queries, with id last.
  private static void bindTimer(SupportSQLiteStatement stmt, WidgetTimer entity) {
    stmt.bindString(1, entity.getWidgetId());
    stmt.bindString(2, entity.getAppId());
    stmt.bindString(3, entity.getTitle());
    stmt.bindString(4, entity.getStartTime());
    stmt.bindString(5, entity.getEndTime());
    stmt.bindLong(6, entity.getId());
  }

  @Override
  public void insertTimer(WidgetTimer widgetTimer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict under OR ABORT throws here; endTransaction then rolls back, since
      // setTransactionSuccessful was never reached.
      __insertionAdapterOfWidgetTimer.insert(widgetTimer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<WidgetTimer> widgetTimers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure part way through leaves none of them written.
      __insertionAdapterOfWidgetTimer_1.insert(widgetTimers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimer(String widgetId, String appId, String title, String startTime, String endTime) {
    __db.assertNotSuspendingTransaction();
    // Bound before the try; the outer finally hands the statement back through release even if the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimer.acquire();
    _stmt.bindString(1, widgetId);
    _stmt.bindString(2, appId);
    _stmt.bindString(3, title);
    _stmt.bindString(4, startTime);
    _stmt.bindString(5, endTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTimer.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WidgetTimer>> getAllTimers() {
    // Acquired once and reused each time the callable below runs again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget_timer", 0);
    // false means the query does not run inside a transaction; Room reruns call() while the
    // LiveData is observed and widget_timer changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"widget_timer"}, false, new Callable<List<WidgetTimer>>() {
      @Override
      public List<WidgetTimer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readTimers(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the callable is garbage-collected, since the LiveData may
      // run it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<WidgetTimer> findTimers(String startTime, String endTime) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget_timer WHERE startTime = ? AND endTime = ?", 2);
    _statement.bindString(1, startTime);
    _statement.bindString(2, endTime);
    // The cursor and statement are released in finally, even when reading throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readTimers(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a changed
  // schema fails at once instead of reading wrong columns.
  private static List<WidgetTimer> readTimers(Cursor _cursor) {
    final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    // Sized from the row count so the list does not grow while reading.
    final List<WidgetTimer> _result = new ArrayList<WidgetTimer>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new WidgetTimer(
          _cursor.getString(_cursorIndexOfWidgetId),
          _cursor.getString(_cursorIndexOfAppId),
          _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfStartTime),
          _cursor.getString(_cursorIndexOfEndTime),
          _cursor.getInt(_cursorIndexOfId)));
    }
    return _result;
  }

  // WidgetTimer needs no type converters, since every column is a string or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
