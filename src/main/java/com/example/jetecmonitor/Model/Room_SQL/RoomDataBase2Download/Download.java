/*
 * Room entity for table DownloadJSON in which each row pairs a device type with an integer inter
 * and a DownloadData object stored as a Gson JSON string in JSvalue. getData parses that string
 * back into a DownloadData when a row is read.
 */
package com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Entity(tableName = "DownloadJSON")
public class Download {

    /**
     * Used when rows are read back; each column is then filled through the setters.
     */
    public Download() {
    }

    @PrimaryKey(autoGenerate = true)
    private int JSid;

    private String JSdeviceType;
    private String JSvalue;

    private int inter;

    /**
     * Serializes data to JSON once here, and leaves JSid at 0 so the insert lets SQLite assign the
     * key.
     */
    public Download(String deviceType,int inter, DownloadData data) {
        this.JSdeviceType = deviceType;
        this.inter = inter;
        this.JSvalue = (new Gson().toJson(data));
    }

    public int getInter() {
        return inter;
    }

    public void setInter(int inter) {
        this.inter = inter;
    }

    public void setJSid(int JSid) {
        this.JSid = JSid;
    }

    public int getJSid() {
        return JSid;
    }

    public void setJSdeviceType(String JSDeviceType) {
        this.JSdeviceType = JSDeviceType;
    }

    public void setJSvalue(String JSvalue) {
        this.JSvalue = JSvalue;
    }

    public String getJSdeviceType() {
        return JSdeviceType;
    }

    public String getJSvalue() {
        return JSvalue;
    }

    /**
     * Parses JSvalue again on each call, so changes to the returned object are not stored until a
     * new JSON string is set; a null JSvalue yields null.
     */
    public DownloadData getData() {

        Type SDFormat = new TypeToken<DownloadData>() {
        }.getType();
        return new Gson().fromJson(JSvalue, SDFormat);
    }
}
