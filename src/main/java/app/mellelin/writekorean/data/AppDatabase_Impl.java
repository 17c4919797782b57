/*
 * Supplies Room's concrete letters database: the open helper that creates and drops the three
 * tables, an invalidation tracker over them, bulk deletion, and lazily made DAOs. For a new file,
 * RoomOpenHelper calls createAllTables and then onCreate, so AppDatabase's seeding callback runs
 * only after the tables exist. onOpen runs on every open: it stores the connection and starts
 * change tracking before the registered callbacks run. The version number 1 and the identity hash
 * passed to RoomOpenHelper belong to this schema.
 */
package app.mellelin.writekorean.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.LettersDaoImpl;
import app.data.GroupLetterDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, written by hand like UserDatabase_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Both DAO fields are made on first request and reused afterwards. They are volatile for the
     * double-checked locks in their getters.
     */
    public volatile GroupLetterDaoImpl _letterGroupDao;

    public volatile LettersDaoImpl _letterDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hash written into room_master_table must equal the one given to RoomOpenHelper.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS means a repeated call leaves existing tables and their rows
                // untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numStrokes` INTEGER NOT NULL, `name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `letters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `letter` TEXT, `pronounce` TEXT, `translation` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `letter_paths` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `letterId` INTEGER NOT NULL, `dataString` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE keeps exactly one identity row under that id, however often this
                // runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a58edc8e19a06a8372ca652dd3d8559d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the app tables are dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `groups`");
                _db.execSQL("DROP TABLE IF EXISTS `letters`");
                _db.execSQL("DROP TABLE IF EXISTS `letter_paths`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the builder's callbacks in the order they were added, so
                // DbLogCallback runs before AppDatabase's seeding callback.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the callbacks run, so anything they do with this database finds
                // the open connection.
                mDatabase = _db;
                // Starts tracking writes to the three tables, so observed queries such as
                // getAllGroupsWithLetters are delivered again after a change.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's full-text-search sync triggers before a migration. None of the
                // tables here are FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }
        }, "a58edc8e19a06a8372ca652dd3d8559d");
        // Hands the RoomOpenHelper to the platform helper as its callback, under the file name
        // given to the builder.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Only the three named tables are
        // observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "groups", "letters", "letter_paths");
    }

    @Override
    public void clearAllTables() {
        // Fails at once on the main thread, because the deletes below block.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction, so either every table is emptied or, on an
        // exception, none is.
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `groups`");
            _db.execSQL("DELETE FROM `letters`");
            _db.execSQL("DELETE FROM `letter_paths`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public GroupLetterDaoImpl letterGroupDao() {
        // Locks on this database, so two threads asking at the same time get the same DAO object.
        if (_letterGroupDao == null) {
            synchronized (this) {
                if (_letterGroupDao == null) {
                    _letterGroupDao = new GroupLetterDaoImpl(this);
                }
            }
        }
        return _letterGroupDao;
    }

    @Override
    public LettersDaoImpl letterDao() {
        if (_letterDao == null) {
            synchronized (this) {
                if (_letterDao == null) {
                    _letterDao = new LettersDaoImpl(this);
                }
            }
        }
        return _letterDao;
    }
}
