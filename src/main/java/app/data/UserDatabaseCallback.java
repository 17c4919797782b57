/*
 * Room lifecycle callback that calls UserDatabase.onDatabaseReady when the database is created and
 * each time it is opened.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.mellelin.writekorean.data.UserDatabase;

public class UserDatabaseCallback extends RoomDatabase.Callback {

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        UserDatabase.onDatabaseReady();
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        UserDatabase.onDatabaseReady();
    }
}
