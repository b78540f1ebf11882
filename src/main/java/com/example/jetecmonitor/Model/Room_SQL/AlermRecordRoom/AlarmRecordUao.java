/*
 * Holds the SQL for the alarm table: read all rows or the rows of one address, insert a row, and
 * delete all rows or the rows of one address.
 */
package com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AlarmRecordUao {
    @Query("SELECT * FROM "+tableName)
    List<AlarmRecord> getAllData();
    /**
     * id is left out, so SQLite assigns it through AUTOINCREMENT.
     */
    @Query("INSERT INTO "+tableName+"(deviceName,byteString,date_Time,address)" +
            "VALUES (:mdeviceName,:mbyteString,:mdt,:address)")
    void insertAlarm(String mdeviceName,String mbyteString,String mdt,String address);
    @Query("DELETE FROM "+tableName)
    void deleteAll();
    /**
     * Rows with a null address never match "address = :address", even when null is passed, because
     * NULL = NULL is not true in SQL.
     */
    @Query("DELETE FROM "+tableName+" WHERE address = :address")
    void deleteByAddress(String address);
    @Query("SELECT * FROM "+tableName+" WHERE address = :address")
    List<AlarmRecord> selectByAddress(String address);

    String tableName = "myAlarmRecord";
}
