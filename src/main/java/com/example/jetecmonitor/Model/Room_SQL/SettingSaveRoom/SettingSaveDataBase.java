/*
 * Keeps one Room database of saved setting sets, built on the first getInstance call and reused
 * afterwards; callers reach its table through the DAO from getDataUao.
 */
package com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Saved setting sets. Raising the version needs a matching Migration.
 */
@Database(entities = {Data.class}, version = 1)
public abstract class SettingSaveDataBase extends RoomDatabase {
    public static final String SAVE_DB_NAME = "mySettingSave.db";
    public abstract SettingSaveUao getDataUao();

    private static volatile SettingSaveDataBase instance;
    // Synchronized, so threads calling at the same time build only one database; the application
    // context keeps the long-lived instance from holding an Activity.
    public synchronized static SettingSaveDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(
                    context.getApplicationContext(),
                    SettingSaveDataBase.class,
                    SAVE_DB_NAME)
                    .build();
        }
        return instance;
    }
}
