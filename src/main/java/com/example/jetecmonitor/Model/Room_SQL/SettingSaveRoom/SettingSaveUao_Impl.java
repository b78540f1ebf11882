/*
 * Turns the three SettingSaveUao calls into SQL on mySettingSave. The constructor prepares an
 * insert adapter and an update adapter that map a Data's fields to statement parameters by
 * position. insertData and updateData each wrap one adapter call, and selectByTypeInfo binds the
 * type info, walks the cursor and builds a new Data for each row.
 */
package com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each SettingSaveUao query. Each write runs in its own transaction, and every value is
 * bound as a parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingSaveUao_Impl implements SettingSaveUao {
  private final RoomDatabase __db;

  // Both adapters are made once in the constructor and reused for every call.
  private final EntityInsertionAdapter<Data> __insertionAdapterOfData;

  private final EntityDeletionOrUpdateAdapter<Data> __updateAdapterOfData;

  public SettingSaveUao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfData = new EntityInsertionAdapter<Data>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks the next rowid.
        return "INSERT OR ABORT INTO `mySettingSave` (`id`,`typeInfo`,`name`,`json_MySave`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Data value) {
        // Bind positions follow the column list in the query: id, typeInfo, name, json.
        stmt.bindLong(1, value.getId());
        // A null field binds SQL NULL, which the nullable TEXT columns accept, since bindString
        // does not take null.
        if (value.getTypeInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeInfo());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getJson_MySave() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson_MySave());
        }
      }
    };
    this.__updateAdapterOfData = new EntityDeletionOrUpdateAdapter<Data>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? writes the key back unchanged, because parameters 1 and 5 carry the same id;
        // only the other three columns actually change.
        return "UPDATE OR ABORT `mySettingSave` SET `id` = ?,`typeInfo` = ?,`name` = ?,`json_MySave` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Data value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypeInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeInfo());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getJson_MySave() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson_MySave());
        }
        // Parameter 5 is the WHERE key, bound from the same id as parameter 1.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertData(final Data data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, inserting a nonzero id that already exists throws; setTransactionSuccessful
      // is then skipped, so endTransaction rolls the insert back.
      __insertionAdapterOfData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(final Data data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is dropped here, so a caller
      // cannot tell whether any set was updated.
      __updateAdapterOfData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Data> selectByTypeInfo(final String typeInfo) {
    final String _sql = "SELECT * FROM mySettingSave WHERE typeInfo = ?";
    // The statement comes from a shared pool with room for one argument and goes back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type info binds NULL, and "= NULL" matches no row, so the result is empty.
    if (typeInfo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeInfo);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy, so it must stay open until every row is
    // read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "typeInfo");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJsonMySave = CursorUtil.getColumnIndexOrThrow(_cursor, "json_MySave");
      final List<Data> _result = new ArrayList<Data>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Data _item;
        _item = new Data();
        final int _tmpId;
        // id is NOT NULL, so it is read without a null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTypeInfo;
        // Each nullable column is tested first, so a NULL stays null in the Data.
        if (_cursor.isNull(_cursorIndexOfTypeInfo)) {
          _tmpTypeInfo = null;
        } else {
          _tmpTypeInfo = _cursor.getString(_cursorIndexOfTypeInfo);
        }
        _item.setTypeInfo(_tmpTypeInfo);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpJson_MySave;
        if (_cursor.isNull(_cursorIndexOfJsonMySave)) {
          _tmpJson_MySave = null;
        } else {
          _tmpJson_MySave = _cursor.getString(_cursorIndexOfJsonMySave);
        }
        _item.setJson_MySave(_tmpJson_MySave);
        _result.add(_item);
      }
      // An unmatched or null type info gives an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, both on success and on an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
