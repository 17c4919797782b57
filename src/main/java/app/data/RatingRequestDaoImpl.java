package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Builds Room adapters for the rating_request table. One inserts or replaces a row from a
 * RatingRequest; the other updates the row whose id matches. Each adapter binds fields in column
 * order, with a null date bound as SQL NULL.
 */
public final class RatingRequestDaoImpl implements RatingRequestDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<RatingRequest> __insertionAdapterOfRatingRequest;
    public final EntityDeletionOrUpdateAdapter<RatingRequest> __updateAdapterOfRatingRequest;

    public RatingRequestDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfRatingRequest = new EntityInsertionAdapter<RatingRequest>(database) {
            public String createQuery() {
                // nullif maps an id of 0 to NULL so the database picks the key; a nonzero id that
                // clashes with a unique key replaces the old row.
                return "INSERT OR REPLACE INTO `rating_request` (`id`,`date`,`type`,`result`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(final SupportSQLiteStatement stmt, final RatingRequest value) {
                stmt.bindLong(1, (long)value.id);
                if (value.date == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.date);
                }
                stmt.bindLong(3, (long)value.type);
                stmt.bindLong(4, (long)value.result);
            }
        };
        this.__updateAdapterOfRatingRequest = new EntityDeletionOrUpdateAdapter<RatingRequest>(database) {
            public String createQuery() {
                // OR ABORT stops the statement and undoes its changes if it breaks a constraint.
                return "UPDATE OR ABORT `rating_request` SET `id` = ?,`date` = ?,`type` = ?,`result` = ? WHERE `id` = ?";
            }

            public void bind(final SupportSQLiteStatement stmt, final RatingRequest value) {
                stmt.bindLong(1, (long)value.id);
                if (value.date == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.date);
                }
                stmt.bindLong(3, (long)value.type);
                stmt.bindLong(4, (long)value.result);
                // The fifth parameter repeats id for the WHERE clause, so the row is found by the
                // same id it is rewritten with.
                stmt.bindLong(5, (long)value.id);
            }
        };
    }
}
