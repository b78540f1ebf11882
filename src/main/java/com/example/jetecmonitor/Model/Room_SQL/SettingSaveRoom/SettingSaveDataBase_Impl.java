/*
 * Backs the saved-settings store: builds the SQLite helper for mySettingSave at schema version 1,
 * validates the table and supplies one shared SettingSaveUao. The RoomOpenHelper delegate creates,
 * drops, opens and checks the table, and the invalidation tracker watches mySettingSave.
 * clearAllTables wipes every saved set, and getDataUao creates the DAO on its first call and
 * returns the same one afterwards.
 */
package com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingSaveDataBase_Impl extends SettingSaveDataBase {
  // Written once under the lock in getDataUao and read without it; volatile makes that read see
  // the constructed DAO.
  private volatile SettingSaveUao _settingSaveUao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must equal the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted set for a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mySettingSave` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typeInfo` TEXT, `name` TEXT, `json_MySave` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash in row 42; opening an existing file compares it with
        // the hashes passed to RoomOpenHelper and fails on a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a4e71c2d05b48f3be16c8a27d3f0e54')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the table is dropped, each callback's onDestructiveMigration learns that the saved
        // sets were discarded.
        _db.execSQL("DROP TABLE IF EXISTS `mySettingSave`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Fires the callbacks' onCreate when the file is first created, not on every open.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection and starts change tracking before the callbacks run, so their
        // queries see a working database.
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

      // Only id is NOT NULL and primary key (position 1); every other column allows NULL.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMySettingSave = new HashMap<String, TableInfo.Column>(4);
        _columnsMySettingSave.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMySettingSave.put("typeInfo", new TableInfo.Column("typeInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMySettingSave.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMySettingSave.put("json_MySave", new TableInfo.Column("json_MySave", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMySettingSave = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMySettingSave = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMySettingSave = new TableInfo("mySettingSave", _columnsMySettingSave, _foreignKeysMySettingSave, _indicesMySettingSave);
        final TableInfo _existingMySettingSave = TableInfo.read(_db, "mySettingSave");
        // A mismatch, such as json_MySave made NOT NULL, returns false with the expected and found
        // layouts, so the open fails and names the Data entity.
        if (! _infoMySettingSave.equals(_existingMySettingSave)) {
          return new RoomOpenHelper.ValidationResult(false, "mySettingSave(com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data).\n"
                  + " Expected:\n" + _infoMySettingSave + "\n"
                  + " Found:\n" + _existingMySettingSave);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a4e71c2d05b48f3be16c8a27d3f0e54", "e27b5c90a14d4f68c3d1b7e0a95f2c86");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only mySettingSave is tracked; there are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mySettingSave");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the DELETE commits as one transaction or not at all.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mySettingSave`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the checkpoint copies the WAL into the database file, VACUUM reclaims the freed
      // pages, but only if no outer transaction is still open, since SQLite refuses VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SettingSaveUao getDataUao() {
    // Returns the cached DAO without locking once it is built; otherwise the null check is
    // repeated under the lock, so concurrent first calls share one instance.
    if (_settingSaveUao != null) {
      return _settingSaveUao;
    } else {
      synchronized(this) {
        if(_settingSaveUao == null) {
          _settingSaveUao = new SettingSaveUao_Impl(this);
        }
        return _settingSaveUao;
      }
    }
  }
}
