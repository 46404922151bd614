/*
 * Gives AppInfo.Dao a concrete class, which RobinDatabase_Impl builds on first use; it keeps the
 * database it was given and needs no type converters.
 */
package com.qualaro.robin.kotlin.data.model.response;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/** AppInfo.Dao as Room's processor would write it; the DAO declares no queries. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppInfo_Dao_Impl implements AppInfo.Dao {
  private final RoomDatabase __db;

  public AppInfo_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
