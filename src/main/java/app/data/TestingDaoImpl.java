/*
 * Room implementation of TestingDao. An insertion adapter binds a TestingRecord to the testing
 * table, and insertResult runs it in a transaction and returns the rowid.
 */
package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TestingDaoImpl implements TestingDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TestingRecord> __insertionAdapterOfTestingRecord;

    public TestingDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfTestingRecord = new EntityInsertionAdapter<TestingRecord>(database) {
            public String createQuery() {
                // An id of 0 becomes NULL so the database assigns the key.
                return "INSERT OR REPLACE INTO `testing` (`id`,`date`,`lesson_id`,`score`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            public void bind(final SupportSQLiteStatement stmt, final TestingRecord value) {
                stmt.bindLong(1, (long)value.id);
                if (value.date == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.date);
                }
                stmt.bindLong(3, (long)value.lessonId);
                // score is a float widened to double for binding; time binds as a long.
                stmt.bindDouble(4, (double)value.score);
                stmt.bindLong(5, (long)value.time);
            }
        };
    }

    public long insertResult(TestingRecord record) {
        // Fails fast inside a suspending Room transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls the insert back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = __insertionAdapterOfTestingRecord.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }
}
