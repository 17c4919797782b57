/*
 * Stores and loads TestingDetail rows through Room's insertion adapter and cursor helpers. The
 * constructor builds one insertion adapter bound to the given database, and insertDetail reuses it
 * inside its own transaction. getDetailsByDate builds a pooled query, maps each cursor row to a
 * new TestingDetail, and closes the cursor and releases the statement before returning, even when
 * mapping throws.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes TestingDetail rows to testing_detail and reads back the rows whose testing record falls on
 * a given day.
 */
@SuppressWarnings("unchecked")
public final class TestingDetailDaoImpl implements TestingDetailDao {

    public final RoomDatabase __db;

    public final EntityInsertionAdapter<TestingDetail> __insertionAdapterOfTestingDetail;

    public TestingDetailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter prepares its insert statement from createQuery and then fills the
        // placeholders through bind for each entity it writes.
        this.__insertionAdapterOfTestingDetail = new EntityInsertionAdapter<TestingDetail>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a conflicting row instead of failing; an id of 0
                // passes through nullif as NULL, so an unsaved detail writes no explicit id.
                return "INSERT OR REPLACE INTO `testing_detail` (`id`,`testing_id`,`letter_id`,`test_type`,`score_percent`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TestingDetail value) {
                // Placeholder order must match the column list: id, sessionId as testing_id,
                // letterId, testType, score as score_percent, elapsedTime as time.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.sessionId);
                stmt.bindLong(3, value.letterId);
                stmt.bindLong(4, value.testType);
                stmt.bindLong(5, value.score);
                stmt.bindLong(6, value.elapsedTime);
            }
        };
    }

    /**
     * The finally block runs __db.endTransaction() even when the insert throws, and in that case
     * __db.setTransactionSuccessful() is skipped.
     */
    public long insertDetail(TestingDetail detail) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the rowid SQLite assigns to the inserted row.
            final long _result = this.__insertionAdapterOfTestingDetail.insertAndReturnId(detail);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<TestingDetail> getDetailsByDate(String date) {
        // SQLite's DATE() cuts testing.date down to year-month-day text, so the argument must use
        // that same form; the WHERE test on testing also drops details that have no matching
        // testing row.
        final String _sql = "SELECT * FROM testing_detail LEFT JOIN testing ON testing_detail.testing_id=testing.id WHERE DATE(testing.date)=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null date binds NULL, and DATE(...) = NULL is never true, so the call returns an empty
        // list.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        this.__db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each column index is looked up by name once, and a missing column throws before any
            // row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTestingId = CursorUtil.getColumnIndexOrThrow(_cursor, "testing_id");
            final int _cursorIndexOfLetterId = CursorUtil.getColumnIndexOrThrow(_cursor, "letter_id");
            final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "test_type");
            final int _cursorIndexOfScorePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "score_percent");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");

            // An empty cursor still yields an empty, non-null list.
            final List<TestingDetail> _result = new ArrayList<TestingDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TestingDetail _item;
                _item = new TestingDetail();
                _item.score = _cursor.getInt(_cursorIndexOfScorePercent);
                _item.testType = _cursor.getInt(_cursorIndexOfTestType);
                _item.sessionId = _cursor.getInt(_cursorIndexOfTestingId);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.letterId = _cursor.getInt(_cursorIndexOfLetterId);
                _item.elapsedTime = _cursor.getInt(_cursorIndexOfTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query object goes back for reuse only after the cursor that read it has
            // been closed.
            _statement.release();
        }
    }
}
