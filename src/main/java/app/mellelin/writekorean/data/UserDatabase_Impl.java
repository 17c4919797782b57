package app.mellelin.writekorean.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import b.x.j_2;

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

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * The DAO fields are volatile so that the unlocked first read in each getter sees an instance
     * that was fully built inside the synchronized block.
     */
    public volatile LearnDao _learnDao;

    public volatile TestingDao _testingDao;

    public volatile TestingDetailDao _testingDetailDao;

    public volatile TestingResultDao _testingResultDao;

    public volatile RatingRequestDao _ratingRequestDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash literals after this callback object close the constructor call. The first
        // must match the value inserted in a().
        final j_2 _openHelper = new j_2(configuration, new j_2.a_2(2) {
            @Override
            public void a(b.z.a.b_2 _db) {
                final b.z.a.f.a_2 _cursor = (b.z.a.f.a_2) _db;
                // IF NOT EXISTS makes each statement a no-op for a table that is already present.
                // With AUTOINCREMENT, SQLite never reuses an id, even after the highest row is
                // deleted.
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `learn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `lesson_id` INTEGER NOT NULL, `letter_id` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `testing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `lesson_id` INTEGER NOT NULL, `score` REAL NOT NULL, `time` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `testing_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testing_id` INTEGER NOT NULL, `letter_id` INTEGER NOT NULL, `test_type` INTEGER NOT NULL, `score_percent` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `testing_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lesson_id` INTEGER NOT NULL, `score` REAL NOT NULL, `time` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `rating_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `type` INTEGER NOT NULL, `result` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS `sharing_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `platform` INTEGER NOT NULL, `result` INTEGER NOT NULL, `content_type` INTEGER NOT NULL)");
                _cursor.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must stay equal to the first hash literal passed to the
                // j_2 constructor where this callback object closes. Change both whenever any
                // CREATE statement changes. INSERT OR REPLACE keeps a single row with id 42,
                // however often this runs.
                _cursor.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b1e36a60d7b1b67a95e32bd7c91e564')");
            }

            @Override
            public void b(b.z.a.b_2 _db) {
                final b.z.a.f.a_2 _cursor = (b.z.a.f.a_2) _db;
                // IF EXISTS lets this run on a database that lacks some of these tables.
                // room_master_table is not dropped here.
                _cursor.e.execSQL("DROP TABLE IF EXISTS `learn`");
                _cursor.e.execSQL("DROP TABLE IF EXISTS `testing`");
                _cursor.e.execSQL("DROP TABLE IF EXISTS `testing_detail`");
                _cursor.e.execSQL("DROP TABLE IF EXISTS `testing_result`");
                _cursor.e.execSQL("DROP TABLE IF EXISTS `rating_request`");
                _cursor.e.execSQL("DROP TABLE IF EXISTS `sharing_request`");
                // Only checks mCallbacks for null entries; nothing is called on them here.
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Every registered callback must be non-null
                        if (UserDatabase_Impl.this.mCallbacks.get(_i) == null) {
                            // throw null raises a NullPointerException. By this point all six
                            // tables are already dropped, so a null entry stops b() after the
                            // drop, not before it.
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void c(b.z.a.b_2 _db) {
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // A null callback makes this call throw a NullPointerException, and the
                        // remaining entries are skipped.
                        UserDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db.e);
                    }
                }
            }

            @Override
            public void d(b.z.a.b_2 _db) {
                // mDatabase is set before the tracker and the callbacks run, so anything they reach
                // through this database already sees this _db.
                UserDatabase_Impl.this.mDatabase = _db.e;
                UserDatabase_Impl.this.internalInitInvalidationTracker(_db.e);
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        UserDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db.e);
                    }
                }
            }

            @Override
            public void f(b.z.a.b_2 _db) {
                DBUtil.dropFtsSyncTriggers(_db.e);
            }

            @Override
            public void e(b.z.a.b_2 _db) {
            }

            // Compares each table's expected shape with the one actually found in _db, in the
            // order learn, testing, testing_detail, testing_result, rating_request,
            // sharing_request. It returns on the first mismatch, so the message names only that
            // table. A true result means all six matched.
            @Override
            public j_2.b_2 g(b.z.a.b_2 _db) {
                final HashMap<String, b.x.r.d_2.a_2> _columnsLearn = new HashMap<String, b.x.r.d_2.a_2>(4);
                // The third argument mirrors NOT NULL in the CREATE statement in a(), which is why
                // the nullable date column gets false. The fourth argument is 1 only for the
                // PRIMARY KEY column. Any column edit made in a() must be repeated here, or this
                // check fails for that table.
                _columnsLearn.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLearn.put("date", new b.x.r.d_2.a_2("date", "TEXT", false, 0, null, 1));
                _columnsLearn.put("lesson_id", new b.x.r.d_2.a_2("lesson_id", "INTEGER", true, 0, null, 1));
                _columnsLearn.put("letter_id", new b.x.r.d_2.a_2("letter_id", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysLearn = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesLearn = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoLearn = new b.x.r.d_2("learn", _columnsLearn, _foreignKeysLearn, _indicesLearn);
                final b.x.r.d_2 _existingLearn = b.x.r.d_2.a(_db, "learn");
                // A mismatch returns false with both the expected and the found table description,
                // so the message shows exactly which columns differ.
                if (!_infoLearn.equals(_existingLearn)) {
                    return new j_2.b_2(false, "learn(app.mellelin.writekorean.data.UserLearn).\n"
                            + " Expected:\n" + _infoLearn + "\n"
                            + " Found:\n" + _existingLearn);
                }
                // Five entries, matching the five columns of testing in a().
                final HashMap<String, b.x.r.d_2.a_2> _columnsTesting = new HashMap<String, b.x.r.d_2.a_2>(5);
                _columnsTesting.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTesting.put("date", new b.x.r.d_2.a_2("date", "TEXT", false, 0, null, 1));
                _columnsTesting.put("lesson_id", new b.x.r.d_2.a_2("lesson_id", "INTEGER", true, 0, null, 1));
                _columnsTesting.put("score", new b.x.r.d_2.a_2("score", "REAL", true, 0, null, 1));
                _columnsTesting.put("time", new b.x.r.d_2.a_2("time", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysTesting = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesTesting = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoTesting = new b.x.r.d_2("testing", _columnsTesting, _foreignKeysTesting, _indicesTesting);
                final b.x.r.d_2 _existingTesting = b.x.r.d_2.a(_db, "testing");
                if (!_infoTesting.equals(_existingTesting)) {
                    return new j_2.b_2(false, "testing(app.mellelin.writekorean.data.UserTesting).\n"
                            + " Expected:\n" + _infoTesting + "\n"
                            + " Found:\n" + _existingTesting);
                }
                // Six entries, matching the six columns of testing_detail in a().
                final HashMap<String, b.x.r.d_2.a_2> _columnsTestingDetail = new HashMap<String, b.x.r.d_2.a_2>(6);
                _columnsTestingDetail.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTestingDetail.put("testing_id", new b.x.r.d_2.a_2("testing_id", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("letter_id", new b.x.r.d_2.a_2("letter_id", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("test_type", new b.x.r.d_2.a_2("test_type", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("score_percent", new b.x.r.d_2.a_2("score_percent", "INTEGER", true, 0, null, 1));
                _columnsTestingDetail.put("time", new b.x.r.d_2.a_2("time", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysTestingDetail = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesTestingDetail = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoTestingDetail = new b.x.r.d_2("testing_detail", _columnsTestingDetail, _foreignKeysTestingDetail, _indicesTestingDetail);
                final b.x.r.d_2 _existingTestingDetail = b.x.r.d_2.a(_db, "testing_detail");
                if (!_infoTestingDetail.equals(_existingTestingDetail)) {
                    return new j_2.b_2(false, "testing_detail(app.mellelin.writekorean.data.UserTestingDetail).\n"
                            + " Expected:\n" + _infoTestingDetail + "\n"
                            + " Found:\n" + _existingTestingDetail);
                }
                final HashMap<String, b.x.r.d_2.a_2> _columnsTestingResult = new HashMap<String, b.x.r.d_2.a_2>(4);
                _columnsTestingResult.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTestingResult.put("lesson_id", new b.x.r.d_2.a_2("lesson_id", "INTEGER", true, 0, null, 1));
                _columnsTestingResult.put("score", new b.x.r.d_2.a_2("score", "REAL", true, 0, null, 1));
                _columnsTestingResult.put("time", new b.x.r.d_2.a_2("time", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysTestingResult = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesTestingResult = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoTestingResult = new b.x.r.d_2("testing_result", _columnsTestingResult, _foreignKeysTestingResult, _indicesTestingResult);
                final b.x.r.d_2 _existingTestingResult = b.x.r.d_2.a(_db, "testing_result");
                if (!_infoTestingResult.equals(_existingTestingResult)) {
                    return new j_2.b_2(false, "testing_result(app.mellelin.writekorean.data.UserTestingResult).\n"
                            + " Expected:\n" + _infoTestingResult + "\n"
                            + " Found:\n" + _existingTestingResult);
                }
                final HashMap<String, b.x.r.d_2.a_2> _columnsRatingRequest = new HashMap<String, b.x.r.d_2.a_2>(4);
                _columnsRatingRequest.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsRatingRequest.put("date", new b.x.r.d_2.a_2("date", "TEXT", false, 0, null, 1));
                _columnsRatingRequest.put("type", new b.x.r.d_2.a_2("type", "INTEGER", true, 0, null, 1));
                _columnsRatingRequest.put("result", new b.x.r.d_2.a_2("result", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysRatingRequest = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesRatingRequest = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoRatingRequest = new b.x.r.d_2("rating_request", _columnsRatingRequest, _foreignKeysRatingRequest, _indicesRatingRequest);
                final b.x.r.d_2 _existingRatingRequest = b.x.r.d_2.a(_db, "rating_request");
                if (!_infoRatingRequest.equals(_existingRatingRequest)) {
                    return new j_2.b_2(false, "rating_request(app.mellelin.writekorean.data.UserRatingRequest).\n"
                            + " Expected:\n" + _infoRatingRequest + "\n"
                            + " Found:\n" + _existingRatingRequest);
                }
                final HashMap<String, b.x.r.d_2.a_2> _columnsSharingRequest = new HashMap<String, b.x.r.d_2.a_2>(5);
                _columnsSharingRequest.put("id", new b.x.r.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSharingRequest.put("date", new b.x.r.d_2.a_2("date", "TEXT", false, 0, null, 1));
                _columnsSharingRequest.put("platform", new b.x.r.d_2.a_2("platform", "INTEGER", true, 0, null, 1));
                _columnsSharingRequest.put("result", new b.x.r.d_2.a_2("result", "INTEGER", true, 0, null, 1));
                _columnsSharingRequest.put("content_type", new b.x.r.d_2.a_2("content_type", "INTEGER", true, 0, null, 1));
                final HashSet<b.x.r.d_2.b_2> _foreignKeysSharingRequest = new HashSet<b.x.r.d_2.b_2>(0);
                final HashSet<b.x.r.d_2.d_3> _indicesSharingRequest = new HashSet<b.x.r.d_2.d_3>(0);
                final b.x.r.d_2 _infoSharingRequest = new b.x.r.d_2("sharing_request", _columnsSharingRequest, _foreignKeysSharingRequest, _indicesSharingRequest);
                final b.x.r.d_2 _existingSharingRequest = b.x.r.d_2.a(_db, "sharing_request");
                if (!_infoSharingRequest.equals(_existingSharingRequest)) {
                    return new j_2.b_2(false, "sharing_request(app.mellelin.writekorean.data.UserSharingRequest).\n"
                            + " Expected:\n" + _infoSharingRequest + "\n"
                            + " Found:\n" + _existingSharingRequest);
                }
                // Reached only when every table matched.
                return new j_2.b_2(true, null);
            }
        }, "4b1e36a60d7b1b67a95e32bd7c91e564", "3c892906cb58a5e68ef1aedbf49a5552");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A null context is rejected with an IllegalArgumentException before _sqliteConfig is
        // built. _name is passed on unchecked.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are sized 0, since nothing is ever added to them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // This list must name the same six tables that a() creates and b() drops. Both maps are
        // empty, matching a(), which creates no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learn","testing","testing_detail","testing_result","rating_request","sharing_request");
    }

    @Override
    public void clearAllTables() {
        // Required by RoomDatabase; the app never calls it.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `learn`");
            _db.execSQL("DELETE FROM `testing`");
            _db.execSQL("DELETE FROM `testing_detail`");
            _db.execSQL("DELETE FROM `testing_result`");
            _db.execSQL("DELETE FROM `rating_request`");
            _db.execSQL("DELETE FROM `sharing_request`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public LearnDao learnDao() {
        // The first check skips locking once the field is set. The second check, inside the lock,
        // keeps two threads from each building an instance. Every caller therefore gets the same
        // object.
        if (_learnDao != null) {
            return _learnDao;
        } else {
            synchronized(this) {
                if(_learnDao == null) {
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
                    _ratingRequestDao = new RatingRequestDaoImpl(this);
                }
                return _ratingRequestDao;
            }
        }
    }
}
