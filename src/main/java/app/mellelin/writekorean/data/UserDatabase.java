/*
 * Keeps one process-wide user database, built lazily in getInstance under a class lock and given
 * UserDatabaseCallback when built. getDatabase is just another way in from an Application, and
 * onDatabaseReady only logs. The instance field is public; the tests set it to null to force a
 * fresh build.
 */
package app.mellelin.writekorean.data;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.LearnDao;
import app.data.RatingRequestDao;
import app.data.TestingDao;
import app.data.TestingDetailDao;
import app.data.TestingResultDao;
import app.data.UserDatabaseCallback;

/**
 * The user's own records: learned letters, tests and their details, best results per lesson and
 * rating requests. One instance per process.
 */
public abstract class UserDatabase extends RoomDatabase {

    /**
     * volatile so that the unlocked null check sees a fully built database. Setting it to null
     * makes the next getInstance build a new one.
     */
    public static volatile UserDatabase instance;

    public abstract LearnDao learnDao();

    public abstract TestingDao testingDao();

    public abstract TestingDetailDao testingDetailDao();

    public abstract TestingResultDao testingResultDao();

    public abstract RatingRequestDao ratingRequestDao();

    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    // Only the application context is kept. Building does not open user.db yet.
                    instance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, "user.db")
                            .addCallback(new UserDatabaseCallback())
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same singleton as getInstance.
     */
    public static UserDatabase getDatabase(Application application) {
        return getInstance(application);
    }

    public static void onDatabaseReady() {
        Log.d("user db", "database ready");
    }
}
