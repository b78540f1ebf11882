/*
 * Opens and checks the DownloadJSON store at schema version 2 and hands out its single
 * DownloadUao. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and
 * validates the table, then lets the configured factory build the SQLite helper.
 * createInvalidationTracker names the one table observers can watch, clearAllTables empties it off
 * the main thread, and getDownloadUao builds the DAO once and reuses it.
 */
package com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download;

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
public final class DownloadDatabase_Impl extends DownloadDatabase {
  // Volatile so the unsynchronized first read in getDownloadUao sees a fully built DAO published
  // by another thread.
  private volatile DownloadUao _downloadUao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) must equal the @Database version; MIGRATION_1_2 brings version 1 files here.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // inter has no default here; only the migration adds one for old rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadJSON` (`JSid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `JSdeviceType` TEXT, `JSvalue` TEXT, `inter` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table keeps the identity hash; later opens compare the stored hash
        // with the ones passed below to catch a schema that changed without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1c0e7a3b9d42e8a6c4d17b20e9f3a1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a destructive fallback replaces the schema; after the drop, each registered
        // callback hears that the data was lost.
        _db.execSQL("DROP TABLE IF EXISTS `DownloadJSON`");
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
        // mDatabase is set before the invalidation tracker starts, because the tracker works on
        // this open connection.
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
        // Runs before MIGRATION_1_2 or any other migration and drops only FTS content-sync
        // triggers, of which createAllTables declares none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // JSid (primary key, position 1) and inter are NOT NULL; the two text columns allow NULL.
      // The default 3600 left by the migration is not compared, since the entity declares none.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDownloadJSON = new HashMap<String, TableInfo.Column>(4);
        _columnsDownloadJSON.put("JSid", new TableInfo.Column("JSid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadJSON.put("JSdeviceType", new TableInfo.Column("JSdeviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadJSON.put("JSvalue", new TableInfo.Column("JSvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadJSON.put("inter", new TableInfo.Column("inter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadJSON = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadJSON = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadJSON = new TableInfo("DownloadJSON", _columnsDownloadJSON, _foreignKeysDownloadJSON, _indicesDownloadJSON);
        final TableInfo _existingDownloadJSON = TableInfo.read(_db, "DownloadJSON");
        // TableInfo equality compares columns, foreign keys and indices; a mismatch returns false
        // with both layouts, and the open then fails with that text instead of using a differing
        // table.
        if (! _infoDownloadJSON.equals(_existingDownloadJSON)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadJSON(com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download).\n"
                  + " Expected:\n" + _infoDownloadJSON + "\n"
                  + " Found:\n" + _existingDownloadJSON);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f1c0e7a3b9d42e8a6c4d17b20e9f3a1", "b3e8d2a94c6f1e07d5a2c8b61f4e9d30");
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
    // DownloadJSON is the only observed table; observers registered for it are told after writes
    // change it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadJSON");
  }

  @Override
  public void clearAllTables() {
    // Clearing may not run on the main thread; the DELETE sits in one transaction, so a failure
    // leaves every row in place.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DownloadJSON`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves WAL pages into the main file, and VACUUM runs only outside any
      // open transaction because SQLite rejects it inside one; it then shrinks the file after the
      // delete.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadUao getDownloadUao() {
    // Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the
    // second null check under the lock keeps two threads from building two DAOs.
    if (_downloadUao != null) {
      return _downloadUao;
    } else {
      synchronized(this) {
        if(_downloadUao == null) {
          _downloadUao = new DownloadUao_Impl(this);
        }
        return _downloadUao;
      }
    }
  }
}
