/*
 * Room database file JsonSave.db at schema version 2 holding the Download table, reached through
 * the one shared instance from jsgetInstance, which exposes the DownloadUao queries. Opening a
 * version 1 file runs MIGRATION_1_2 before use.
 */
package com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {Download.class}, version = 2)
public abstract class DownloadDatabase extends RoomDatabase {
    public static  final String JS_DB_Name = "JsonSave.db";
    private volatile static DownloadDatabase jSinstance = null;
    public abstract DownloadUao getDownloadUao();

    // Adds the inter column to older files: NOT NULL matches the primitive int field so Room's
    // schema check passes, and DEFAULT 3600 gives every existing row that value.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE " + DownloadUao.tableName + "  ADD COLUMN inter INTEGER  NOT NULL DEFAULT 3600");
        }
    };

    // Synchronized with the volatile field so concurrent first calls build only one instance; the
    // application context keeps it from holding a shorter-lived context.
    public static synchronized DownloadDatabase jsgetInstance(Context context) {

        if (jSinstance == null) {
            jSinstance = Room.databaseBuilder(context.getApplicationContext(), DownloadDatabase.class, JS_DB_Name)
                    .addMigrations(MIGRATION_1_2).build();
        }
        return jSinstance;
    }

    private static DownloadDatabase create(final Context context) {

        return Room.databaseBuilder(
                context,
                DownloadDatabase.class,
                JS_DB_Name).build();
    }
}
