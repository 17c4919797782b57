/*
 * Implements a Room database over six SQLite tables: learn, testing, testing_detail,
 * testing_result, rating_request and sharing_request. createOpenHelper wraps a schema delegate in
 * a RoomOpenHelper. That delegate creates, drops and validates the tables and forwards lifecycle
 * events to the registered callbacks in mCallbacks. onOpen stores the open database in mDatabase
 * before the invalidation tracker and callbacks run. createInvalidationTracker watches the same
 * six tables, and the DAO getters each build one DAO object on first use and reuse it afterwards.
 */
package app.mellelin.writekorean.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.LearnDao;
import app.data.LearnDaoImpl;
import app.data.RatingRequestDao;
import app.data.RatingRequestDaoImpl;
import app.data.TestingDao;
import app.data.TestingDaoImpl;
import app.data.TestingDetailDao;
import app.data.TestingDetailDaoImpl;
import app.data.TestingResultDao;
import app.data.TestingResultDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The schema is declared three times, in createAllTables, onValidateSchema and
 * createInvalidationTracker, and a change to any table has to be made in all three places so that
 * they still agree.
 */
public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Each DAO field is null until its getter first runs. They are volatile so the lock-free null
     * check in each getter sees a fully built DAO once another thread has stored it under the
     * lock.
     */
    public volatile LearnDao _learnDao;

    public volatile TestingDao _testingDao;

    public volatile TestingDetailDao _testingDetailDao;

    public volatile TestingResultDao _testingResultDao;

    public volatile RatingRequestDao _ratingRequestDao;

    /**
     * Returns the platform helper that opens the database file, with Room's schema handling
     * attached as its callback. The 2 given to the delegate is the schema version it reports.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash literals after this callback object close the constructor call. The first
        // must match the value inserted in createAllTables().
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // IF NOT EXISTS makes each statement a no-op for a table that is already present.
            // Column names, types and NOT NULL flags here define the expected schema that
            // onValidateSchema checks.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only date may hold NULL. The other columns are NOT NULL, and id is assigned by
                // AUTOINCREMENT when an insert leaves it out.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `learn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `lesson_id` INTEGER NOT NULL, `letter_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `testing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `lesson_id` INTEGER NOT NULL, `score` REAL NOT NULL, `time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `testing_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testing_id` INTEGER NOT NULL, `letter_id` INTEGER NOT NULL, `test_type` INTEGER NOT NULL, `score_percent` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `testing_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lesson_id` INTEGER NOT NULL, `score` REAL NOT NULL, `time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rating_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `type` INTEGER NOT NULL, `result` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sharing_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `platform` INTEGER NOT NULL, `result` INTEGER NOT NULL, `content_type` INTEGER NOT NULL)");
                // The master table stores the identity hash in a single row, so later opens can
                // compare the schema on disk with the one compiled in here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must stay equal to the first hash literal passed to the
                // RoomOpenHelper constructor where this callback object closes. Change both
                // whenever any CREATE statement changes. INSERT OR REPLACE keeps a single row with
                // id 42, however often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b1e36a60d7b1b67a95e32bd7c91e564')");
            }

            // Drops the six data tables but leaves room_master_table in place. Each DROP uses IF
            // EXISTS, so a table that is already gone does not raise an error.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No foreign keys are declared between these tables, so the order of the drops
                // does not matter.
                _db.execSQL("DROP TABLE IF EXISTS `learn`");
                _db.execSQL("DROP TABLE IF EXISTS `testing`");
                _db.execSQL("DROP TABLE IF EXISTS `testing_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `testing_result`");
                _db.execSQL("DROP TABLE IF EXISTS `rating_request`");
                _db.execSQL("DROP TABLE IF EXISTS `sharing_request`");
                // Only checks mCallbacks for null entries; nothing is called on them here.
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Every registered callback must be non-null
                        if (UserDatabase_Impl.this.mCallbacks.get(_i) == null) {
                            // throw null raises a NullPointerException. By this point all six
                            // tables are already dropped, so a null entry stops dropAllTables()
                            // after the drop, not before it.
                            throw null;
                        }
                    }
                }
            }

            // Forwards creation to each registered callback in list order. When mCallbacks is
            // null, nothing is called.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // A null callback makes this call throw a NullPointerException, and the
                        // remaining entries are skipped.
                        UserDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the database is opened, not only on first creation.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker and the callbacks run, so anything they reach
                // through this database already sees this _db.
                UserDatabase_Impl.this.mDatabase = _db;
                // Prepares change tracking on this connection for the six tables named in
                // createInvalidationTracker. It runs before the callbacks, so they already open
                // onto a tracked database.
                UserDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        UserDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes the FTS sync triggers Room keeps for full-text tables before a migration
            // runs. createAllTables creates no such triggers, so a database built only by it has
            // none for this to find.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Left empty because onPreMigrate removed nothing that would need to be restored here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks the tables one by one in a fixed order and returns at the first mismatch, so
            // later tables go unchecked. For example, if learn.date on disk were NOT NULL, the
            // expected column has notNull false. The TableInfo objects then differ, and the result
            // is false with a message that starts with learn. It returns true only when all six
            // tables match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Sized to the four columns of learn in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsLearn = new HashMap<String, TableInfo.Column>(4);
                // The third argument mirrors NOT NULL in the CREATE statement in createAllTables(),
                // which is why the nullable date column gets false. The fourth argument is 1 only
                // for the PRIMARY KEY column. Any column edit made in createAllTables() must be
                // repeated here, or this check fails for that table.
                _columnsLearn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLearn.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsLearn.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", true, 0, null, 1));
                _columnsLearn.put("letter_id", new TableInfo.Column("letter_id", "INTEGER", true, 0, null, 1));
                // Both sets are empty because the CREATE statement for learn declares no foreign
                // keys or indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysLearn = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLearn = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLearn = new TableInfo("learn", _columnsLearn, _foreignKeysLearn, _indicesLearn);
                final TableInfo _existingLearn = TableInfo.read(_db, "learn");
                // The TableInfo comparison takes the columns, foreign keys and indices into
                // account together, so a difference in any one of them fails the check.
                if (!_infoLearn.equals(_existingLearn)) {
                    // The message names the table, then the entity class in parentheses, followed
                    // by the expected and the found descriptions, so a mismatch can be read off
                    // column by column.
                    return new RoomOpenHelper.ValidationResult(false, "learn(app.mellelin.writekorean.data.UserLearn).\n"
                            + " Expected:\n" + _infoLearn + "\n"
                            + " Found:\n" + _existingLearn);
                }
                // Five entries, matching the five columns of testing in createAllTables().
                final HashMap<String, TableInfo.Column> _columnsTesting = new HashMap<String, TableInfo.Column>(5);
                _columnsTesting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTesting.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsTesting.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", true, 0, null, 1));
                // score is REAL here and in createAllTables. Changing it to INTEGER in only one of
                // the two places would fail this check.
                _columnsTesting.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                _columnsTesting.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTesting = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTesting = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTesting = new TableInfo("testing", _columnsTesting, _foreignKeysTesting, _indicesTesting);
                final TableInfo _existingTesting = TableInfo.read(_db, "testing");
                if (!_infoTesting.equals(_existingTesting)) {
                    return new RoomOpenHelper.ValidationResult(false, "testing(app.mellelin.writekorean.data.UserTesting).\n"
                            + " Expected:\n" + _infoTesting + "\n"
                            + " Found:\n" + _existingTesting);
                }
                // Six entries, matching the six columns of testing_detail in
                // createAllTables().
                final HashMap<String, TableInfo.Column> _columnsTestingDetail = new HashMap<String, TableInfo.Column>(6);
                _columnsTestingDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // testing_id is a plain NOT NULL integer. It is not checked as a foreign key,
                // because the set of foreign keys expected for testing_detail is empty.
                _columnsTestingDetail.put("testing_id", new TableInfo.Column("testing_id", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("letter_id", new TableInfo.Column("letter_id", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("test_type", new TableInfo.Column("test_type", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("score_percent", new TableInfo.Column("score_percent", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestingDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTestingDetail = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestingDetail = new TableInfo("testing_detail", _columnsTestingDetail, _foreignKeysTestingDetail, _indicesTestingDetail);
                final TableInfo _existingTestingDetail = TableInfo.read(_db, "testing_detail");
                if (!_infoTestingDetail.equals(_existingTestingDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "testing_detail(app.mellelin.writekorean.data.UserTestingDetail).\n"
                            + " Expected:\n" + _infoTestingDetail + "\n"
                            + " Found:\n" + _existingTestingDetail);
                }
                // testing_result has no date column, so this map holds four entries rather than
                // the five that testing holds.
                final HashMap<String, TableInfo.Column> _columnsTestingResult = new HashMap<String, TableInfo.Column>(4);
                _columnsTestingResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTestingResult.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", true, 0, null, 1));
                _columnsTestingResult.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                _columnsTestingResult.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestingResult = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTestingResult = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestingResult = new TableInfo("testing_result", _columnsTestingResult, _foreignKeysTestingResult, _indicesTestingResult);
                final TableInfo _existingTestingResult = TableInfo.read(_db, "testing_result");
                if (!_infoTestingResult.equals(_existingTestingResult)) {
                    return new RoomOpenHelper.ValidationResult(false, "testing_result(app.mellelin.writekorean.data.UserTestingResult).\n"
                            + " Expected:\n" + _infoTestingResult + "\n"
                            + " Found:\n" + _existingTestingResult);
                }
                // rating_request has four columns, and date is the only nullable one.
                final HashMap<String, TableInfo.Column> _columnsRatingRequest = new HashMap<String, TableInfo.Column>(4);
                _columnsRatingRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRatingRequest.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsRatingRequest.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsRatingRequest.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRatingRequest = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRatingRequest = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRatingRequest = new TableInfo("rating_request", _columnsRatingRequest, _foreignKeysRatingRequest, _indicesRatingRequest);
                final TableInfo _existingRatingRequest = TableInfo.read(_db, "rating_request");
                if (!_infoRatingRequest.equals(_existingRatingRequest)) {
                    return new RoomOpenHelper.ValidationResult(false, "rating_request(app.mellelin.writekorean.data.UserRatingRequest).\n"
                            + " Expected:\n" + _infoRatingRequest + "\n"
                            + " Found:\n" + _existingRatingRequest);
                }
                // Five entries, matching the five columns of sharing_request in createAllTables,
                // with date again the only nullable column.
                final HashMap<String, TableInfo.Column> _columnsSharingRequest = new HashMap<String, TableInfo.Column>(5);
                _columnsSharingRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSharingRequest.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsSharingRequest.put("platform", new TableInfo.Column("platform", "INTEGER", true, 0, null, 1));
                _columnsSharingRequest.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, 1));
                _columnsSharingRequest.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSharingRequest = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSharingRequest = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSharingRequest = new TableInfo("sharing_request", _columnsSharingRequest, _foreignKeysSharingRequest, _indicesSharingRequest);
                final TableInfo _existingSharingRequest = TableInfo.read(_db, "sharing_request");
                if (!_infoSharingRequest.equals(_existingSharingRequest)) {
                    return new RoomOpenHelper.ValidationResult(false, "sharing_request(app.mellelin.writekorean.data.UserSharingRequest).\n"
                            + " Expected:\n" + _infoSharingRequest + "\n"
                            + " Found:\n" + _existingSharingRequest);
                }
                // Reached only after all six tables have matched. The null message goes with the
                // success result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4b1e36a60d7b1b67a95e32bd7c91e564", "3c892906cb58a5e68ef1aedbf49a5552");
        // The context and name come from the configuration given to this method. A null name asks
        // SupportSQLiteOpenHelper for an in-memory database instead of a file.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A null context is rejected here, before any helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Registering _openHelper as the callback routes the platform's create, upgrade and open
        // events into the delegate defined above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
        // The factory carried by the configuration decides which SQLite helper implementation is
        // used. This method returns that helper unchanged.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker with no shadow tables and no views, and passes it the table names that
     * invalidation events are reported for.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // This list must name the same six tables that createAllTables() creates and
        // dropAllTables() drops. Both maps are empty, matching createAllTables(), which creates no
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learn","testing","testing_detail","testing_result","rating_request","sharing_request");
    }

    /**
     * Deletes every row from the six data tables but leaves their structure and room_master_table
     * in place.
     */
    @Override
    public void clearAllTables() {
        // Required by RoomDatabase; the app never calls it.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // Opening the transaction before the first DELETE makes the six deletions one unit, so a
        // failure in any of them leaves every table as it was.
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `learn`");
            _db.execSQL("DELETE FROM `testing`");
            _db.execSQL("DELETE FROM `testing_detail`");
            _db.execSQL("DELETE FROM `testing_result`");
            _db.execSQL("DELETE FROM `rating_request`");
            _db.execSQL("DELETE FROM `sharing_request`");
            // Reached only if all six DELETE statements succeeded. The finally block then commits
            // them, or rolls them back when an exception skipped this call.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * The first check runs without a lock for speed. The second check inside the lock stops two
     * racing threads from each building a LearnDaoImpl, so every caller gets the same instance.
     */
    @Override
    public LearnDao learnDao() {
        if (_learnDao != null) {
            return _learnDao;
        } else {
            // All five getters lock on this same object, so building one DAO briefly blocks the
            // first creation of any other.
            synchronized(this) {
                if(_learnDao == null) {
                    // The DAO receives this database, so its queries run through the helper and
                    // tracker created above.
                    _learnDao = new LearnDaoImpl(this);
                }
                return _learnDao;
            }
        }
    }

    @Override
    public TestingDao testingDao() {
        // Same double-checked lazy creation as learnDao.
        if (_testingDao != null) {
            return _testingDao;
        } else {
            synchronized(this) {
                if(_testingDao == null) {
                    // Built at most once. Later calls return the stored object from the unlocked
                    // branch.
                    _testingDao = new TestingDaoImpl(this);
                }
                return _testingDao;
            }
        }
    }

    @Override
    public TestingDetailDao testingDetailDao() {
        // Same double-checked lazy creation as learnDao.
        if (_testingDetailDao != null) {
            return _testingDetailDao;
        } else {
            synchronized(this) {
                if(_testingDetailDao == null) {
                    // The same single instance rule holds for the testing_detail DAO. The lock
                    // guards only creation, not later use.
                    _testingDetailDao = new TestingDetailDaoImpl(this);
                }
                return _testingDetailDao;
            }
        }
    }

    @Override
    public TestingResultDao testingResultDao() {
        // Same double-checked lazy creation as learnDao.
        if (_testingResultDao != null) {
            return _testingResultDao;
        } else {
            synchronized(this) {
                if(_testingResultDao == null) {
                    // Once this assignment is visible through the volatile field, calls return
                    // without taking the lock.
                    _testingResultDao = new TestingResultDaoImpl(this);
                }
                return _testingResultDao;
            }
        }
    }

    @Override
    public RatingRequestDao ratingRequestDao() {
        // Same double-checked lazy creation as learnDao.
        if (_ratingRequestDao != null) {
            return _ratingRequestDao;
        } else {
            synchronized(this) {
                if(_ratingRequestDao == null) {
                    // This is the last lazily built DAO. The sharing_request table is created,
                    // validated and tracked above, but no getter here returns a DAO for it.
                    _ratingRequestDao = new RatingRequestDaoImpl(this);
                }
                return _ratingRequestDao;
            }
        }
    }
}
