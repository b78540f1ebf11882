/*
 * Room builds rows through the no-argument constructor and fills them through the getter/setter
 * pairs. Each private field becomes a column with the same name, date_Time included, in the table
 * named by AlarmRecordUao.tableName.
 */
package com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One alarm record: the device's name and address, the advertisement bytes as hex, and the time
 * (yyyy-MM-dd HH:mm:ss) when it was stored.
 */
@Entity(tableName = AlarmRecordUao.tableName)
public class AlarmRecord {

    /**
     * Room uses this constructor to create each row it reads back.
     */
    public AlarmRecord() {
    }

    /**
     * A value of 0 lets autoGenerate pick the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String deviceName;
    private String byteString;
    /**
     * Kept as text, so ordering by it follows time only because the yyyy-MM-dd HH:mm:ss layout
     * sorts like the clock.
     */
    private String date_Time;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getByteString() {
        return byteString;
    }

    public void setByteString(String byteString) {
        this.byteString = byteString;
    }

    public String getDate_Time() {
        return date_Time;
    }

    public void setDate_Time(String date_Time) {
        this.date_Time = date_Time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
