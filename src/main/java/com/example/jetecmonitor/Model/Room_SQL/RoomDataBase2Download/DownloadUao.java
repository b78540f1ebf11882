/*
 * Room query interface for the DownloadJSON table. Its insertData counts rows of the item's device
 * type, then updates the single match or inserts when none exists, using the other methods here.
 */
package com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownloadUao {
    /**
     * Must match the entity's tableName so the queries below are checked against that table.
     */
    String tableName = "DownloadJSON";

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void inData(Download smdata);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void upData(Download user);

    /**
     * Leaves out JSid so SQLite assigns the key, and does not check for an existing row of the
     * same type.
     */
    @Query("INSERT INTO "+tableName+"(JSdeviceType,JSvalue,inter) VALUES (:type,:value,:inter )")
     void insertByType(String type, String value,int inter);

    @Query("Delete  FROM " + tableName + " WHERE JSdeviceType = :type")
    void delete(String type);

    @Query("SELECT * FROM "+tableName)
    List<Download> getAllData();


    @Query("SELECT * FROM " + tableName + " WHERE JSdeviceType = :type")
    List<Download> searchByType(String type);

    @Query("SELECT COUNT(*) FROM " + tableName + " Where JSdeviceType = :type")
    int getCount(String type);

    /**
     * Example: one row of type "A" with JSid 5 gives count 1, so data takes JSid 5 and the update
     * overwrites that row. Two or more rows return false with nothing changed, and any exception
     * from the queries is printed and also returns false.
     */
    default boolean insertData(Download data) {
        try {
            int count = getCount(data.getJSdeviceType());
            if (count == 1) {
                data.setJSid(searchByType(data.getJSdeviceType()).get(0).getJSid());
                upData(data);
                return true;
            } else if (count == 0) {
                inData(data);
                return true;
            } else {
                return false;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

}
