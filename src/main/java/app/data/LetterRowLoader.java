package app.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Returns the first row of query as a LetterEntity, or null when there is no row.
 */
public class LetterRowLoader implements Callable {

    public final LetterDao dao;

    public final RoomSQLiteQuery query;

    @Override
    public Object call()
        throws Exception
    {
        // The read runs in a transaction that is marked successful only after the cursor has been
        // read.
        dao.database.beginTransaction();
        LetterEntity letterentity;
        try {
            letterentity = null;
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                int i = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int j = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                int k = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
                int l = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
                int i1 = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    letterentity = new LetterEntity();
                    letterentity.letterId = cursor.getInt(i);
                    letterentity.groupId = cursor.getInt(j);
                    letterentity.letter = cursor.getString(k);
                    letterentity.pronounce = cursor.getString(l);
                    letterentity.translation = cursor.getString(i1);
                }
                dao.database.setTransactionSuccessful();
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
        return letterentity;
    }

    public LetterRowLoader(LetterDao letterdao, RoomSQLiteQuery roomsqlitequery)
    {
        this.dao = letterdao;
        this.query = roomsqlitequery;
    }

    /**
     * query is released only on finalize, because call may run more than once with it.
     */
    @Override
    public void finalize()
    {
        query.release();
    }
}
