/*
 * Keeps one process-wide letters database and fills it the first time the file is created.
 * getInstance builds it lazily with double-checked locking on the class. Room runs the onCreate
 * callback once for a new file: it executes each non-empty line of the asset letters.sql as one
 * statement. Room runs onOpen on every open, where the static listener runs if one is set.
 * Building the object does not open the file; the first use of its open helper does.
 */
package app.mellelin.writekorean.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.DbLogCallback;
import app.data.LettersDaoImpl;
import app.data.GroupLetterDaoImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The letters database (groups, letters, letter_paths). A new database is filled from the
 * statements of assets/letters.sql, one a line.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Set while someone (the splash) waits for the database; run on the opening thread once the
     * database is open.
     */
    public static Runnable listener;

    /**
     * volatile so that the unlocked first check in getInstance sees either null or a fully built
     * database.
     */
    public static volatile AppDatabase instance;

    public abstract GroupLetterDaoImpl letterGroupDao();

    public abstract LettersDaoImpl letterDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The singleton keeps only the application context, never the caller's
                    // activity. The onCreate callback also captures it to read assets.
                    final Context appContext = context.getApplicationContext();
                    instance = Room.databaseBuilder(appContext, AppDatabase.class, "letters.db")
                            .addCallback(new DbLogCallback())
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // Read as UTF-8, one statement per line. A statement split
                                    // over several lines would reach execSQL in pieces.
                                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(appContext.getAssets().open("letters.sql"), "UTF-8"))) {
                                        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                                            // Empty lines are skipped, so blank separators in the
                                            // asset are allowed.
                                            if (!line.isEmpty()) {
                                                db.execSQL(line);
                                            }
                                        }
                                    } catch (IOException e) {
                                        // Callback.onCreate cannot throw IOException, so a missing
                                        // or unreadable asset aborts creation with an unchecked
                                        // exception instead.
                                        throw new RuntimeException(e);
                                    }
                                }

                                @Override
                                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                    // Checked at every open. It is null when nobody waits, for
                                    // example after the splash has cleared it.
                                    if (listener != null) {
                                        listener.run();
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }
}
