/*
 * Maps TestingResult objects to the testing_result table through Room. Writes go through the two
 * adapters built in the constructor, and each write runs in a transaction that is marked
 * successful only after the whole batch succeeds. Reads return LiveData whose callable reruns the
 * same pooled query each time Room reports a change to testing_result. The pooled statement is
 * released only when that callable is finalized.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TestingResultDaoImpl implements TestingResultDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TestingResult> __insertionAdapterOfTestingResult;

  public final EntityDeletionOrUpdateAdapter<TestingResult> __deletionAdapterOfTestingResult;

  public TestingResultDaoImpl(RoomDatabase __RoomDatabase) {
    this.__db = __RoomDatabase;
    this.__insertionAdapterOfTestingResult = new EntityInsertionAdapter<TestingResult>(__RoomDatabase) {
      @Override
      public String createQuery() {
        // An id of 0 passes through nullif as NULL, so no explicit id is written; INSERT OR
        // REPLACE replaces a conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `testing_result` (`id`,`lesson_id`,`score`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final TestingResult value) {
        stmt.bindLong(1, value.resultId);
        stmt.bindLong(2, value.lessonId);
        // The float score is widened to double for the binding.
        stmt.bindDouble(3, value.score);
        stmt.bindLong(4, value.time);
      }
    };
    this.__deletionAdapterOfTestingResult = new EntityDeletionOrUpdateAdapter<TestingResult>(__RoomDatabase) {
      @Override
      public String createQuery() {
        return "DELETE FROM `testing_result` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestingResult value) {
        // Only the id is bound, so a delete matches on resultId alone and ignores every other
        // field.
        stmt.bindLong(1, value.resultId);
      }
    };
  }

  /**
   * All results share one prepared statement. If one insert throws,
   * __db.setTransactionSuccessful() is skipped, while insert still releases the statement in its
   * finally. Passing no results runs no inserts.
   */
  public void insertResults(final TestingResult... results) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfTestingResult.insert(results);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes each result by id in one transaction. An id with no row deletes nothing, and a throw
   * rolls back every delete in the batch.
   */
  public void deleteResults(final TestingResult... results) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfTestingResult.handleMultiple(results);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public LiveData<List<TestingResult>> getAllResults() {
    // GROUP BY lesson_id returns one row for each lesson; for example, three stored results for
    // lesson 2 come back as a single entry.
    final String _sql = "SELECT * FROM testing_result GROUP BY lesson_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the callable outside a transaction, and Room reruns it when testing_result
    // changes while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"testing_result"}, false, new Callable<List<TestingResult>>() {
      @Override
      public List<TestingResult> call() throws java.lang.Exception {
        // Every rerun reuses the same _statement, which is why it is released in finalize and not
        // here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final List<TestingResult> _result = new ArrayList<TestingResult>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestingResult _item;
            _item = new TestingResult();
            _item.resultId = _cursor.getInt(_cursorIndexOfId);
            _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _item.score = _cursor.getFloat(_cursorIndexOfScore);
            _item.time = _cursor.getInt(_cursorIndexOfTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of this callable, because the LiveData may run the
      // query again at any time before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the highest-scoring row for the lesson, or null when the lesson has none; for example,
   * scores 0.6 and 0.9 emit the 0.9 row.
   */
  public LiveData<TestingResult> getBestResultForLesson(int id) {
    final String _sql = "SELECT * FROM testing_result WHERE lesson_id = ? ORDER BY score DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lesson id is bound once here and stays fixed for every rerun of the LiveData.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"testing_result"}, false, new Callable<TestingResult>() {
      @Override
      public TestingResult call() throws java.lang.Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final TestingResult _result;
          // LIMIT 1 leaves at most one row, so only the first row is read.
          if (_cursor.moveToFirst()) {
            _result = new TestingResult();
            _result.resultId = _cursor.getInt(_cursorIndexOfId);
            _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _result.score = _cursor.getFloat(_cursorIndexOfScore);
            _result.time = _cursor.getInt(_cursorIndexOfTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
