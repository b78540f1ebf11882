package com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Queries on mySettingSave; tableName must match the entity's table.
 */
@Dao
public interface SettingSaveUao {
    String tableName = "mySettingSave";

    @Insert
    void insertData(Data data);

    /**
     * Rewrites the set with the same id; an id with no row updates nothing.
     */
    @Update
    void updateData(Data data);

    @Query("SELECT * FROM " + tableName + " WHERE typeInfo = :typeInfo")
    List<Data> selectByTypeInfo(String typeInfo);
}
