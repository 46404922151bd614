/*
 * Implements the Room database for the widget_timer and app_info tables. Room calls
 * createOpenHelper while the database is built; its delegate creates, drops, opens and checks both
 * tables. The table and column shapes here must match the entity classes exactly, or opening fails
 * schema validation. The class also sets up change tracking over both tables and builds the two
 * DAOs lazily.
 */
package com.qualaro.robin.kotlin.data.database;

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

import app.widget.WidgetTimerDao;
import app.widget.WidgetTimerDao_Impl;
import com.qualaro.robin.kotlin.data.model.response.AppInfo;
import com.qualaro.robin.kotlin.data.model.response.AppInfo_Dao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** RobinDatabase as Room's processor would write it (no processor runs in this build). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RobinDatabase_Impl extends RobinDatabase {
  // Volatile, so a DAO built under the lock is seen fully built by threads that read it without
  // the lock.
  private volatile WidgetTimerDao _widgetTimerDao;

  private volatile AppInfo.Dao _appInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version, the same as on the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column types and NOT NULL flags are what onValidateSchema later expects; id is the
        // only autoincrement key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_timer` (`widgetId` TEXT NOT NULL, `appId` TEXT NOT NULL, `title` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // links_android comes from AppInfo's embedded Links with the prefix "links_"; appid is the
        // primary key and every other column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`appid` TEXT NOT NULL, `name` TEXT, `code` TEXT, `customer_name` TEXT, `desc` TEXT, `email` TEXT, `logo` TEXT, `platform` TEXT, `website` TEXT, `links_android` TEXT, PRIMARY KEY(`appid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this hash back on each open and compares it with the one passed below to tell
        // whether the stored schema matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3e6562bb7829c1724707df77f6addda')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `widget_timer`");
        _db.execSQL("DROP TABLE IF EXISTS `app_info`");
        // Registered callbacks hear of the destructive migration only after both tables are gone.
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
        // mDatabase is set before tracking starts, so the invalidation tracker uses this open
        // connection.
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
        // Drops full-text sync triggers before a migration runs; with no full-text tables here,
        // there are none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of widget_timer: every column is NOT NULL, and id is the only primary key
        // column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsWidgetTimer = new HashMap<String, TableInfo.Column>(6);
        _columnsWidgetTimer.put("widgetId", new TableInfo.Column("widgetId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetTimer.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetTimer.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetTimer.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetTimer.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetTimer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWidgetTimer = new TableInfo("widget_timer", _columnsWidgetTimer, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWidgetTimer = TableInfo.read(_db, "widget_timer");
        // A mismatch returns false with both shapes in the message, and RoomOpenHelper then fails
        // the open with that text.
        if (!_infoWidgetTimer.equals(_existingWidgetTimer)) {
          return new RoomOpenHelper.ValidationResult(false, "widget_timer(app.widget.WidgetTimer).\n"
                  + " Expected:\n" + _infoWidgetTimer + "\n"
                  + " Found:\n" + _existingWidgetTimer);
        }
        final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsAppInfo.put("appid", new TableInfo.Column("appid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The nine remaining columns all share one shape, nullable TEXT outside the key, so a loop
        // adds them.
        for (String _name : new String[] {"name", "code", "customer_name", "desc", "email", "logo", "platform", "website", "links_android"}) {
          _columnsAppInfo.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _infoAppInfo = new TableInfo("app_info", _columnsAppInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAppInfo = TableInfo.read(_db, "app_info");
        if (!_infoAppInfo.equals(_existingAppInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "app_info(com.qualaro.robin.kotlin.data.model.response.AppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3e6562bb7829c1724707df77f6addda", "5c6c757dbc86952fce5d6a4f0d6fa53f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are watched, with no shadow tables or views, so a write to either one notifies
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "widget_timer", "app_info");
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread unless main-thread queries are allowed, because the deletes and
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `widget_timer`");
      _db.execSQL("DELETE FROM `app_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves the changes into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is open, since SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WidgetTimerDao widgetTimerDao() {
    // Double-checked: the unlocked read serves the common case, and the check under the lock keeps
    // two threads from each building a DAO.
    if (_widgetTimerDao != null) {
      return _widgetTimerDao;
    } else {
      synchronized(this) {
        if (_widgetTimerDao == null) {
          _widgetTimerDao = new WidgetTimerDao_Impl(this);
        }
        return _widgetTimerDao;
      }
    }
  }

  @Override
  public AppInfo.Dao appInfoDao() {
    // Same double-checked lazy build as widgetTimerDao.
    if (_appInfoDao != null) {
      return _appInfoDao;
    } else {
      synchronized(this) {
        if (_appInfoDao == null) {
          _appInfoDao = new AppInfo_Dao_Impl(this);
        }
        return _appInfoDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the type converters that its implementation reports needing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WidgetTimerDao.class, WidgetTimerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppInfo.Dao.class, AppInfo_Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
