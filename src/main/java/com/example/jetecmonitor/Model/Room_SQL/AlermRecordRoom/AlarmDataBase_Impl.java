/*
 * Implements the alarm database for Room. createOpenHelper supplies callbacks that create, drop,
 * open and check the single myAlarmRecord table, and createInvalidationTracker watches that table.
 * clearAllTables empties the table, and getDataUao hands out one data-access object that is built
 * on first use.
 */
package com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDataBase_Impl extends AlarmDataBase {
  private volatile AlarmRecordUao _alarmRecordUao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version, the same number as in the @Database annotation; the two strings
    // after the delegate are passed on exactly as written.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A fresh install gets this table; address is a plain nullable TEXT column, the same shape
        // the migration from 1 to 2 produces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `myAlarmRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceName` TEXT, `byteString` TEXT, `date_Time` TEXT, `address` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '888be2fc01c248cf7fa3f86a7a28837a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `myAlarmRecord`");
        // After the drop, each registered callback is told about the destructive migration; the
        // null check skips the loop when no callback list is set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before any registered
        // callback hears about the open.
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
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of myAlarmRecord: id is a non-null INTEGER at primary-key
        // position 1, and the four text columns are nullable with no default.
        final HashMap<String, TableInfo.Column> _columnsMyAlarmRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsMyAlarmRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAlarmRecord.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAlarmRecord.put("byteString", new TableInfo.Column("byteString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAlarmRecord.put("date_Time", new TableInfo.Column("date_Time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAlarmRecord.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyAlarmRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyAlarmRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyAlarmRecord = new TableInfo("myAlarmRecord", _columnsMyAlarmRecord, _foreignKeysMyAlarmRecord, _indicesMyAlarmRecord);
        // Reads the table as it exists on disk and compares it with the expected shape. Any
        // difference, such as a version 1 file that lacks address, fails with both shapes in the
        // message.
        final TableInfo _existingMyAlarmRecord = TableInfo.read(_db, "myAlarmRecord");
        if (! _infoMyAlarmRecord.equals(_existingMyAlarmRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "myAlarmRecord(com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecord).\n"
                  + " Expected:\n" + _infoMyAlarmRecord + "\n"
                  + " Found:\n" + _existingMyAlarmRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "888be2fc01c248cf7fa3f86a7a28837a", "8945b8e8be622adb20c97fb2d75ef967");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only changes to myAlarmRecord itself are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "myAlarmRecord");
  }

  @Override
  public void clearAllTables() {
    // Clearing is refused on the main thread; the rows are deleted inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `myAlarmRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed, and VACUUM runs only when no outer transaction is
      // still open, because SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AlarmRecordUao getDataUao() {
    // This is double-checked locking: the volatile field lets later calls skip the lock, and the
    // second null test inside the lock stops two threads from each building an object.
    if (_alarmRecordUao != null) {
      return _alarmRecordUao;
    } else {
      synchronized(this) {
        if(_alarmRecordUao == null) {
          _alarmRecordUao = new AlarmRecordUao_Impl(this);
        }
        return _alarmRecordUao;
      }
    }
  }
}
