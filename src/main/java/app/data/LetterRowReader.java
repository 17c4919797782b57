/*
 * Runs a prepared Room query as a Callable and maps the first row it returns into a LetterEntity,
 * or returns null if there is none. The read happens inside a database transaction that is always
 * ended, and the cursor is always closed. The pooled query is released in finalize, so call() can
 * be repeated until the object is collected.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LetterRowReader implements Callable {
    public final LettersDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LetterRowReader(LettersDaoImpl letterDao, RoomSQLiteQuery query) {
        dao = letterDao;
        this.query = query;
    }

    @Override
    public void finalize()
    {
        query.release();
    }

    @Override
    public Object call() throws Exception {
        dao.database.beginTransaction();

        try {
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

            LetterEntity letter = null;

            try {
                // getColumnIndexOrThrow throws when a column named id, groupId, letter, pronounce
                // or translation is absent, and the transaction then ends without success.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                int letterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
                int pronounceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
                int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");

                if (cursor.moveToFirst()) {
                    letter = new LetterEntity();
                    letter.letterId = cursor.getInt(idIndex);
                    letter.groupId = cursor.getInt(groupIdIndex);
                    letter.letter = cursor.getString(letterIndex);
                    letter.pronounce = cursor.getString(pronounceIndex);
                    letter.translation = cursor.getString(translationIndex);
                }

                this.dao.database.setTransactionSuccessful();
            } finally {
                cursor.close();
            }

            return letter;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
