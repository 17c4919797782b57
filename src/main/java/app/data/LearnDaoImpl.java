package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LearnDaoImpl implements LearnDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LearnRecord> __insertionAdapterOfLearnRecord;

    public LearnDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfLearnRecord = new EntityInsertionAdapter<LearnRecord>(database) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL; OR REPLACE overwrites any row whose key
                // conflicts.
                return "INSERT OR REPLACE INTO `learn` (`id`,`date`,`lesson_id`,`letter_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            // Bound in column order from 1; a null date is bound explicitly as NULL.
            public void bind(final SupportSQLiteStatement stmt, final LearnRecord value) {
                stmt.bindLong(1, (long)value.id);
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
}
