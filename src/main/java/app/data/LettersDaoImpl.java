/*
 * Produces LetterDetail values for a LiveData that watches one letter id. Each time the tracker
 * runs the callable, it opens a transaction and reads the letter row. It then records the row's id
 * as a key with an empty path list and passes that map to fetchLetterPaths. fetchLetterPaths runs
 * IN queries on letter_paths and appends a LetterPath under each matching letterId, batching maps
 * above the bind limit by calling itself. The callable then rereads the first row and joins it
 * with its list.
 */
package app.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads letters together with their letter_paths rows; database must outlive every query and
 * LiveData this creates.
 */
public final class LettersDaoImpl implements LettersDao {
    /**
     * observeLetter's callable reads this database on every re-run, as well as for the transaction
     * it opens.
     */
    public final RoomDatabase database;

    /**
     * Only keeps the database; nothing is queried until a method runs.
     */
    public LettersDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Adds to each list in map the letter_paths rows whose letterId equals that list's key; lists
     * with no rows stay as they were.
     */
    public final void fetchLetterPaths(LongSparseArray<ArrayList<LetterPath>> map) {
        // An empty map returns before any statement is acquired, so no query runs.
        if (map.size() == 0) {
            return;
        }
        // Large key sets are queried in batches of 999 keys
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The capacity of 999 matches the most keys a single batch will hold.
            LongSparseArray<ArrayList<LetterPath>> batch = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int size = map.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                // The batch holds the same list objects as map, so rows found for a batch end up
                // in the caller's lists.
                batch.put(map.keyAt(index), map.valueAt(index));
                index++;
                count++;
                if (count == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Each batch holds at most 999 keys, so the recursive call skips this branch;
                    // 2000 keys give batches of 999, 999 and 2.
                    fetchLetterPaths(batch);
                    batch = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    count = 0;
                }
            }
            // Sends the final partial batch; without this the trailing keys would get no rows.
            if (count > 0) {
                fetchLetterPaths(batch);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`letterId`,`dataString` FROM `letter_paths` WHERE `letterId` IN (");
        int size = map.size();
        // One placeholder per key, bound in key order from 1 because SQLite parameters are
        // 1-based.
        StringUtil.appendPlaceholders(builder, size);
        // Appending the closing parenthesis finishes the IN list, and the statement is sized for
        // exactly size bindings.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        // Keys are bound in ascending order, as LongSparseArray stores them, and match the
        // placeholders one to one.
        for (int i = 0; i < map.size(); i++) {
            query.bindLong(argIndex, map.keyAt(i));
            argIndex++;
        }
        // No transaction is opened here; when called from observeLetter, the caller's transaction
        // covers this read.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // getColumnIndex returns -1 for an absent column instead of throwing.
            int keyIndex = CursorUtil.getColumnIndex(cursor, "letterId");
            // Without the letterId column no row can be matched, so nothing is added; the finally
            // block still closes the cursor.
            if (keyIndex == -1) {
                return;
            }
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            int letterIdIndex = CursorUtil.getColumnIndex(cursor, "letterId");
            int dataStringIndex = CursorUtil.getColumnIndex(cursor, "dataString");
            while (cursor.moveToNext()) {
                // Rows with a null letterId, or a letterId that is not a key in map, are skipped.
                if (!cursor.isNull(keyIndex)) {
                    ArrayList<LetterPath> paths = map.get(cursor.getLong(keyIndex));
                    if (paths != null) {
                        // Each matching row gets a new LetterPath, and only its dataString is set.
                        LetterPath path = new LetterPath();
                        if (idIndex != -1) {
                            cursor.getInt(idIndex);
                        }
                        if (letterIdIndex != -1) {
                            cursor.getInt(letterIdIndex);
                        }
                        if (dataStringIndex != -1) {
                            path.dataString = cursor.getString(dataStringIndex);
                        }
                        // Paths are appended in cursor order, and the query has no ORDER BY.
                        paths.add(path);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The LiveData re-runs the query whenever letters or letter_paths change; the query stays
     * bound to this id for every re-run.
     */
    public LiveData<LetterDetail> observeLetter(int id) {
        // SELECT * must include the five columns read with getColumnIndexOrThrow below, or call()
        // throws.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE id = ?", 1);
        query.bindLong(1, id);
        // The raw Callable returns Object; call() produces a LetterDetail, or null when no row
        // matches.
        return database.getInvalidationTracker().createLiveData(new String[]{"letter_paths", "letters"}, true, new Callable() {
            @Override
            public Object call() throws Exception {
                // One transaction keeps the letter row and its paths from the same state of the
                // database.
                database.beginTransaction();
                LetterDetail detail;
                try {
                    detail = null;
                    Cursor cursor = DBUtil.query(database, query, true, null);
                    try {
                        // A missing column throws here, which skips setTransactionSuccessful, so
                        // the transaction is rolled back and the exception leaves call().
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                        int letterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
                        int pronounceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
                        int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
                        // First pass collects each distinct letter id once, each with an empty
                        // list for fetchLetterPaths to fill.
                        LongSparseArray<ArrayList<LetterPath>> map = new LongSparseArray<>(10);
                        while (cursor.moveToNext()) {
                            if (!cursor.isNull(idIndex)) {
                                long key = cursor.getLong(idIndex);
                                // A repeated id keeps its first list, so each key maps to exactly
                                // one list.
                                if (map.get(key) == null) {
                                    map.put(key, new ArrayList<>());
                                }
                            }
                        }
                        // Rewinds after the first pass so the row can be read again.
                        cursor.moveToPosition(-1);
                        // After this call each list in map holds that letter's paths; map is the
                        // only state shared with fetchLetterPaths.
                        fetchLetterPaths(map);
                        // Only the first row is used; with no row the result is null.
                        if (cursor.moveToFirst()) {
                            LetterEntity letter;
                            // If all five columns are null the letter is null, but a detail with a
                            // path list is still returned.
                            if (cursor.isNull(idIndex) && cursor.isNull(groupIdIndex) && cursor.isNull(letterIndex)
                                    && cursor.isNull(pronounceIndex) && cursor.isNull(translationIndex)) {
                                letter = null;
                            } else {
                                letter = new LetterEntity();
                                // A row with NULL in some columns but not all still builds a
                                // letter from the current row.
                                letter.letterId = cursor.getInt(idIndex);
                                letter.groupId = cursor.getInt(groupIdIndex);
                                letter.letter = cursor.getString(letterIndex);
                                letter.pronounce = cursor.getString(pronounceIndex);
                                letter.translation = cursor.getString(translationIndex);
                            }
                            ArrayList<LetterPath> paths = null;
                            if (!cursor.isNull(idIndex)) {
                                // The list looked up here is the one fetchLetterPaths filled, so
                                // no second paths query is needed.
                                paths = map.get(cursor.getLong(idIndex));
                            }
                            // paths is never null in the result; a letter with no rows gets an
                            // empty list.
                            if (paths == null) {
                                paths = new ArrayList<>();
                            }
                            detail = new LetterDetail();
                            detail.letter = letter;
                            detail.paths = paths;
                        }
                        // Marked successful only after every read finishes; an exception skips
                        // this, so endTransaction rolls back.
                        database.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // endTransaction always runs, and it commits only if setTransactionSuccessful
                    // was reached.
                    database.endTransaction();
                }
                // detail stays null when the cursor had no row, and the LiveData then receives
                // null.
                return detail;
            }

            // The query must stay acquired for as long as the LiveData can re-run, so it is
            // released only when this callable is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
