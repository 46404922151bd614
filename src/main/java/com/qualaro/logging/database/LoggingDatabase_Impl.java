/*
 * Builds the SQLite open helper for a version-1 Room database with one table, `logging`, and
 * supplies the DAO, invalidation tracker and cleanup the Room base class needs. When a file opens,
 * RoomOpenHelper drives the delegate below. It creates the tables on first use, checks the stored
 * identity hash against the hashes passed in, and calls onValidateSchema to compare the table's
 * real shape with the expected one. eventDao shares one DAO instance, and clearAllTables empties
 * the table and compacts the file.
 */
package com.qualaro.logging.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import logs.LogEventDao;
import logs.LoggingDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggingDatabase_Impl extends LoggingDatabase {
  // Volatile so that a thread which sees this field non-null on the unlocked check in eventDao
  // also sees a fully built DAO.
  private volatile LogEventDao loggingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must stay in step with the TableInfo built in onValidateSchema and with
        // the identity hash written below; otherwise opening an existing file reports a schema
        // mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `eventLog` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single hash row, so running creation again
        // overwrites the row instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7565834eefb541e91254f6e3ea947ed9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped first, then each registered
        // callback is told; a null callback list is skipped.
        _db.execSQL("DROP TABLE IF EXISTS `logging`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The arguments are name, type, not-null, primary-key position and default. Only id has
        // position 1 and only eventLog may be null, which mirrors the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsLogging = new HashMap<String, TableInfo.Column>(3);
        _columnsLogging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogging.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogging.put("eventLog", new TableInfo.Column("eventLog", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogging = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogging = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogging = new TableInfo("logging", _columnsLogging, _foreignKeysLogging, _indicesLogging);
        final TableInfo _existingLogging = TableInfo.read(_db, "logging");
        // TableInfo equality covers columns, foreign keys and indices, so a changed type or an
        // extra index on disk fails validation; the message shows both sides.
        if (! _infoLogging.equals(_existingLogging)) {
          return new RoomOpenHelper.ValidationResult(false, "logging(com.qualaro.logging.database.Logging).\n"
                  + " Expected:\n" + _infoLogging + "\n"
                  + " Found:\n" + _existingLogging);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7565834eefb541e91254f6e3ea947ed9", "756f5078c09deb334209672d571915e4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables or views, so only writes to
    // `logging` reach observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "logging");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `logging`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, after endTransaction, so it runs even when the delete throws. The
      // full checkpoint writes the write-ahead log back into the main file. VACUUM, which SQLite
      // refuses inside a transaction, runs only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LogEventDao eventDao() {
    // Unlocked fast path; the synchronized block checks again so two racing first callers still
    // share one instance.
    if (loggingDao != null) {
      return loggingDao;
    } else {
      synchronized(this) {
        if(loggingDao == null) {
          loggingDao = new LoggingDaoImpl(this);
        }
        return loggingDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LogEventDao.class, LoggingDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
