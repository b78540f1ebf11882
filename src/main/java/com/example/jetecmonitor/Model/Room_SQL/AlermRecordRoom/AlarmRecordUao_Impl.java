/*
 * Runs the alarm table's SQL against a RoomDatabase. Writes reuse three shared statements built in
 * the constructor: each call acquires one, binds its arguments, runs it in a transaction and
 * releases it in finally. Each read acquires its own query and turns the cursor's rows into
 * AlarmRecord objects. The read closes the cursor and releases the query in finally, so the
 * resources come back even when the read throws.
 */
package com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmRecordUao_Impl implements AlarmRecordUao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfInsertAlarm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddress;

  public AlarmRecordUao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each shared statement wraps one fixed SQL string, so repeated calls can reuse a compiled
    // statement instead of compiling the text each time.
    this.__preparedStmtOfInsertAlarm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT INTO myAlarmRecord(deviceName,byteString,date_Time,address)VALUES (?,?,?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM myAlarmRecord";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM myAlarmRecord WHERE address = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAlarm(final String mdeviceName, final String mbyteString, final String mdt,
      final String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertAlarm.acquire();
    // Positions 1 to 4 follow the order of the ? marks in the INSERT: deviceName, byteString,
    // date_Time, address. A null argument is bound as SQL NULL instead of being passed to
    // bindString.
    int _argIndex = 1;
    if (mdeviceName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mdeviceName);
    }
    _argIndex = 2;
    if (mbyteString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mbyteString);
    }
    _argIndex = 3;
    if (mdt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mdt);
    }
    _argIndex = 4;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    // The insert runs in its own transaction and commits when it is called on its own. If
    // executeInsert throws, setTransactionSuccessful is skipped, endTransaction rolls back, and
    // the statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertAlarm.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete removes every row; on an empty table it deletes nothing and still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByAddress(final String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddress.acquire();
    int _argIndex = 1;
    // A null address is bound as NULL, and "address = NULL" matches no row, so such a call deletes
    // nothing.
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAddress.release(_stmt);
    }
  }

  @Override
  public List<AlarmRecord> getAllData() {
    final String _sql = "SELECT * FROM myAlarmRecord";
    // The 0 is the number of arguments to bind; the query is released in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The last two arguments ask for no copy of the cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfByteString = CursorUtil.getColumnIndexOrThrow(_cursor, "byteString");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_Time");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlarmRecord _item;
        _item = new AlarmRecord();
        final int _tmpId;
        // id is read with getInt and is always filled, because it is a NOT NULL primary key. The
        // text columns can come back null, for example address on rows that existed before the
        // migration.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpByteString;
        _tmpByteString = _cursor.getString(_cursorIndexOfByteString);
        _item.setByteString(_tmpByteString);
        final String _tmpDate_Time;
        _tmpDate_Time = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDate_Time(_tmpDate_Time);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AlarmRecord> selectByAddress(final String address) {
    final String _sql = "SELECT * FROM myAlarmRecord WHERE address = ?";
    // The query has one argument slot, filled at position 1 with the address, or with NULL when
    // the address is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    // From here the read follows the same steps as getAllData, applied only to the rows that match
    // the address.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfByteString = CursorUtil.getColumnIndexOrThrow(_cursor, "byteString");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_Time");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlarmRecord _item;
        _item = new AlarmRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpByteString;
        _tmpByteString = _cursor.getString(_cursorIndexOfByteString);
        _item.setByteString(_tmpByteString);
        final String _tmpDate_Time;
        _tmpDate_Time = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDate_Time(_tmpDate_Time);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
