/*
 * Opens one shared Room database of alarm records. getInstance builds it on the first call and
 * returns the same object after that. The migration from version 1 to 2 adds the address column to
 * existing tables.
 */
package com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {AlarmRecord.class}, version = 2)
public abstract class AlarmDataBase extends RoomDatabase {
        public static final String RECORD_DB_NAME = "myRecordAlarm.db";
        public abstract AlarmRecordUao getDataUao();

        private static volatile AlarmDataBase instance;
        // The method is synchronized so that two threads calling at the same moment cannot each
        // build a database. Using the application context keeps the instance from holding on to an
        // activity.
        public synchronized static AlarmDataBase getInstance(Context context) {
            if (instance == null) {
                instance = Room.databaseBuilder(
                        context.getApplicationContext(),
                        AlarmDataBase.class,
                        RECORD_DB_NAME)
                        .addMigrations(MIGRATION_1_2)
                        .build();
            }
            return instance;
        }

        private static AlarmDataBase create(final Context context) {
            return Room.databaseBuilder(
                    context,
                    AlarmDataBase.class,
                    RECORD_DB_NAME)
                    .build();
        }

        private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // The column is added without NOT NULL or a default, so old rows get a null
                // address. The result matches the nullable address column that schema validation
                // expects.
                database.execSQL("ALTER TABLE myAlarmRecord " + " ADD COLUMN address TEXT ");
            }
        };
}
