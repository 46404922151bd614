/*
 * Room's implementation of LogEventDao. The constructor builds one insertion adapter, and every
 * insert reuses its SQL and binder inside a transaction. getAll maps each cursor row to a
 * LogEventEntity by column name.
 */
package logs;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** LogEventDao as Room's processor would write it (no processor runs in this build). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggingDaoImpl implements LogEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogEventEntity> __insertionAdapterOfLogEventEntity;

  public LoggingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEventEntity = new EntityInsertionAdapter<LogEventEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns the default id 0 into NULL, so SQLite assigns a new row id. Any other id is
        // inserted as given, and ABORT rejects a duplicate.
        return "INSERT OR ABORT INTO `logging` (`timestamp`,`eventLog`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LogEventEntity entity) {
        stmt.bindLong(1, entity.getTimestamp());
        // A null eventLog has to be bound as SQL NULL, not as a string.
        if (entity.getEventLog() == null) stmt.bindNull(2);
        else stmt.bindString(2, entity.getEventLog());
        stmt.bindLong(3, entity.getId());
      }
    };
  }

  @Override
  public void insert(LogEventEntity event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogEventEntity.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws; without setTransactionSuccessful the transaction rolls back
      // and nothing is written.
      __db.endTransaction();
    }
  }

  @Override
  public List<LogEventEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM logging ORDER BY id", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are found by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfEventLog = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLog");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<LogEventEntity> _result = new ArrayList<LogEventEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new LogEventEntity(
            _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.isNull(_cursorIndexOfEventLog) ? null : _cursor.getString(_cursorIndexOfEventLog),
            _cursor.getInt(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
