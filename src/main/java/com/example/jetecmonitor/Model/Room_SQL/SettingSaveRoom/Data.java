package com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.example.jetecmonitor.Model.Entity.SettingData;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One named set of settings, kept as JSON text and tagged with the device's type info, so only
 * devices of the same type layout list it.
 */
@Entity(tableName = SettingSaveUao.tableName)
public class Data {

    public Data() {
    }

    /**
     * An id of 0 marks an unsaved set; the insert turns 0 into NULL so SQLite assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String typeInfo;
    private String name;
    private String json_MySave;

    public Data(String typeInfo, String name, ArrayList<SettingData> data) {
        this.typeInfo = typeInfo;
        this.name = name;
        // Serialized once here, so later changes to data are not reflected in this set.
        this.json_MySave = new Gson().toJson(data);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJson_MySave() {
        return json_MySave;
    }

    public void setJson_MySave(String json_MySave) {
        this.json_MySave = json_MySave;
    }
}
