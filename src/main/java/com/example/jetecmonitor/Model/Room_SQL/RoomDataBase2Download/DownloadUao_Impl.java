/*
 * Implements the DownloadUao queries on a RoomDatabase. The constructor prepares insert and update
 * adapters that bind every Download column, plus two shared statements for the raw insert and the
 * delete. Each method binds its arguments, runs either a transaction or a cursor query, and
 * releases what it acquired in finally. Reads map each cursor row onto a new Download through its
 * setters. Every method first asserts it is not inside a suspending transaction, and all calls run
 * synchronously on the calling thread.
 */
package com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DownloadUao_Impl implements DownloadUao {
  /**
   * Database that owns every statement, cursor and transaction used here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

  private final EntityDeletionOrUpdateAdapter<Download> __updateAdapterOfDownload;

  /**
   * Compiled once and reused, so each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsertByType;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DownloadUao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a JSid of 0 into NULL so SQLite assigns the next key; a nonzero JSid is
        // inserted as given, and OR ABORT throws if that key already exists.
        return "INSERT OR ABORT INTO `DownloadJSON` (`JSid`,`JSdeviceType`,`JSvalue`,`inter`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Parameter order follows the column list above; null strings are bound as SQL NULL because
      // bindString rejects null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindLong(1, value.getJSid());
        if (value.getJSdeviceType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJSdeviceType());
        }
        if (value.getJSvalue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJSvalue());
        }
        stmt.bindLong(4, value.getInter());
      }
    };
    this.__updateAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose key equals the entity's JSid; a JSid with no
        // matching row updates nothing and raises no error.
        return "UPDATE OR ABORT `DownloadJSON` SET `JSid` = ?,`JSdeviceType` = ?,`JSvalue` = ?,`inter` = ? WHERE `JSid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindLong(1, value.getJSid());
        if (value.getJSdeviceType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJSdeviceType());
        }
        if (value.getJSvalue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJSvalue());
        }
        stmt.bindLong(4, value.getInter());
        // The fifth parameter is the WHERE key, so JSid is bound twice.
        stmt.bindLong(5, value.getJSid());
      }
    };
    this.__preparedStmtOfInsertByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT INTO DownloadJSON(JSdeviceType,JSvalue,inter) VALUES (?,?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownloadJSON WHERE JSdeviceType = ?";
        return _query;
      }
    };
  }

  @Override
  public void inData(final Download smdata) {
    __db.assertNotSuspendingTransaction();
    // endTransaction rolls the insert back whenever setTransactionSuccessful was not reached, for
    // example when OR ABORT throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownload.insert(smdata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upData(final Download user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is discarded here.
      __updateAdapterOfDownload.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertByType(final String type, final String value, final int inter) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call; releasing it in finally returns it even when the
    // insert throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertByType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, inter);
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertByType.release(_stmt);
    }
  }

  @Override
  public void delete(final String jSDeviceType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (jSDeviceType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jSDeviceType);
    }
    __db.beginTransaction();
    try {
      // Removes every row of the type; a null type matches nothing, because SQL = never equals
      // NULL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Download> getAllData() {
    final String _sql = "SELECT * FROM DownloadJSON";
    // The second argument is the number of bind parameters; releasing the query in finally returns
    // it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, which throws if the result lacks one, so the column order
      // in the table does not matter.
      final int _cursorIndexOfJSid = CursorUtil.getColumnIndexOrThrow(_cursor, "JSid");
      final int _cursorIndexOfJSdeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "JSdeviceType");
      final int _cursorIndexOfJSvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "JSvalue");
      final int _cursorIndexOfInter = CursorUtil.getColumnIndexOrThrow(_cursor, "inter");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download _item;
        _item = new Download();
        final int _tmpJSid;
        // JSid and inter are read without null checks because both columns are NOT NULL.
        _tmpJSid = _cursor.getInt(_cursorIndexOfJSid);
        _item.setJSid(_tmpJSid);
        final String _tmpJSdeviceType;
        // Text columns may hold NULL, which is kept as a Java null.
        if (_cursor.isNull(_cursorIndexOfJSdeviceType)) {
          _tmpJSdeviceType = null;
        } else {
          _tmpJSdeviceType = _cursor.getString(_cursorIndexOfJSdeviceType);
        }
        _item.setJSdeviceType(_tmpJSdeviceType);
        final String _tmpJSvalue;
        if (_cursor.isNull(_cursorIndexOfJSvalue)) {
          _tmpJSvalue = null;
        } else {
          _tmpJSvalue = _cursor.getString(_cursorIndexOfJSvalue);
        }
        _item.setJSvalue(_tmpJSvalue);
        final int _tmpInter;
        _tmpInter = _cursor.getInt(_cursorIndexOfInter);
        _item.setInter(_tmpInter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Download> searchByType(final String jSDeviceType) {
    // Same row mapping as getAllData but filtered by type; a null type returns an empty list
    // because = NULL matches no row.
    final String _sql = "SELECT * FROM DownloadJSON WHERE JSdeviceType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jSDeviceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jSDeviceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJSid = CursorUtil.getColumnIndexOrThrow(_cursor, "JSid");
      final int _cursorIndexOfJSdeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "JSdeviceType");
      final int _cursorIndexOfJSvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "JSvalue");
      final int _cursorIndexOfInter = CursorUtil.getColumnIndexOrThrow(_cursor, "inter");
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download _item;
        _item = new Download();
        final int _tmpJSid;
        _tmpJSid = _cursor.getInt(_cursorIndexOfJSid);
        _item.setJSid(_tmpJSid);
        final String _tmpJSdeviceType;
        if (_cursor.isNull(_cursorIndexOfJSdeviceType)) {
          _tmpJSdeviceType = null;
        } else {
          _tmpJSdeviceType = _cursor.getString(_cursorIndexOfJSdeviceType);
        }
        _item.setJSdeviceType(_tmpJSdeviceType);
        final String _tmpJSvalue;
        if (_cursor.isNull(_cursorIndexOfJSvalue)) {
          _tmpJSvalue = null;
        } else {
          _tmpJSvalue = _cursor.getString(_cursorIndexOfJSvalue);
        }
        _item.setJSvalue(_tmpJSvalue);
        final int _tmpInter;
        _tmpInter = _cursor.getInt(_cursorIndexOfInter);
        _item.setInter(_tmpInter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount(final String type) {
    // COUNT(*) returns exactly one row, so the 0 fallback covers only a cursor with no first row.
    // A null type counts 0, which makes insertData insert a new row on each call.
    final String _sql = "SELECT COUNT(*) FROM DownloadJSON Where JSdeviceType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
