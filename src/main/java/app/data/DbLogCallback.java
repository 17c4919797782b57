/*
 * Logs, under the "splash" tag, Room's one-time database creation and each later database open,
 * but only while AppDatabase.listener is non-null.
 */
package app.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.mellelin.writekorean.data.AppDatabase;

public class DbLogCallback extends RoomDatabase.Callback {

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (AppDatabase.listener != null) {
            Log.d("splash", "createdb");
        }
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        if (AppDatabase.listener != null) {
            Log.d("splash", "opendb");
        }
    }
}
