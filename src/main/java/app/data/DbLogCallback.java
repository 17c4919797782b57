package app.data;

import android.util.Log;

import app.mellelin.writekorean.data.AppDatabase;

/**
 * Logs "createdb" and "opendb" only while AppDatabase.listener is non-null. The listener itself is
 * never invoked here.
 */
public class DbLogCallback extends b.x.i_2.b_2 {

    @Override
    public void a(b.z.a.b_2 db) {
        if (AppDatabase.listener != null) {
            Log.d("splash", "createdb");
        }
    }

    @Override
    public void b(b.z.a.b_2 db) {
        if (AppDatabase.listener != null) {
            Log.d("splash", "opendb");
        }
    }
}
