/*
 * Room implementation of LearnDao over the learn table. The constructor builds one insertion
 * adapter that turns a LearnRecord into an INSERT statement. insert runs that adapter inside a
 * transaction and returns the rowid. getLearnRecordsByDate runs a pooled query and copies each
 * cursor row into a new LearnRecord.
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

public final class LearnDaoImpl implements LearnDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LearnRecord> __insertionAdapterOfLearnRecord;

    public LearnDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfLearnRecord = new EntityInsertionAdapter<LearnRecord>(database) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database assigns the key; OR REPLACE
                // lets a row that clashes on a unique key replace the stored one.
                return "INSERT OR REPLACE INTO `learn` (`id`,`date`,`lesson_id`,`letter_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(final SupportSQLiteStatement stmt, final LearnRecord value) {
                stmt.bindLong(1, (long)value.id);
                // A null date binds SQL NULL, which the DATE() comparison in the day query never
                // matches.
                if (value.date == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.date);
                }
                stmt.bindLong(3, (long)value.lessonId);
                stmt.bindLong(4, (long)value.letterId);
            }
        };
    }

    public long insert(LearnRecord record) {
        // Room refuses blocking calls from a thread inside a suspending transaction; the explicit
        // transaction means a failed insert is rolled back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the rowid of the inserted or replacing row.
            long id = __insertionAdapterOfLearnRecord.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The records learned on a day, date given as yyyy-MM-dd.
     */
    public List<LearnRecord> getLearnRecordsByDate(String date) {
        // DATE() reduces the stored text to its day, so values that carry a time still match; text
        // it cannot parse gives NULL and matches nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM learn WHERE DATE(date) = ?", 1);
        query.bindString(1, date);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lesson_id");
            int letterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "letter_id");
            List<LearnRecord> records = new ArrayList<LearnRecord>(cursor.getCount());
            while (cursor.moveToNext()) {
                LearnRecord record = new LearnRecord();
                record.id = cursor.getInt(idIndex);
                record.date = cursor.getString(dateIndex);
                record.lessonId = cursor.getInt(lessonIdIndex);
                record.letterId = cursor.getInt(letterIdIndex);
                records.add(record);
            }
            return records;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when a column is
            // missing and getColumnIndexOrThrow throws.
            cursor.close();
            query.release();
        }
    }
}
