/*
 * Loads at most one letter row for a prepared Room query as a Callable, so a caller can run it on
 * any executor. call() opens a transaction and reads the first cursor row into a LetterEntity. It
 * returns that entity, or null when the query yields no rows. The query goes back to Room's pool
 * only when the object is finalized.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LetterRowLoader implements Callable {

    public final LettersDaoImpl dao;

    public final RoomSQLiteQuery query;

    @Override
    public Object call()
        throws Exception
    {
        dao.database.beginTransaction();
        LetterEntity letter;
        try {
            letter = null;
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                int letterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
                int pronounceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
                int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    letter = new LetterEntity();
                    letter.letterId = cursor.getInt(idIndex);
                    letter.groupId = cursor.getInt(groupIdIndex);
                    letter.letter = cursor.getString(letterIndex);
                    letter.pronounce = cursor.getString(pronounceIndex);
                    letter.translation = cursor.getString(translationIndex);
                }
                // This line is reached only if reading succeeded. An exception leaves the
                // transaction unmarked, so endTransaction rolls it back.
                dao.database.setTransactionSuccessful();
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
        return letter;
    }

    public LetterRowLoader(LettersDaoImpl letterDao, RoomSQLiteQuery query)
    {
        this.dao = letterDao;
        this.query = query;
    }

    @Override
    public void finalize()
    {
        query.release();
    }
}
