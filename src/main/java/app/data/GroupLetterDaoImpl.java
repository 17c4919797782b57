/*
 * Builds GroupWithLetters values for LiveData observers in two passes over a groups query. Each
 * callable first walks the group rows and maps every non-null id to an empty letter list. It then
 * rewinds the cursor and hands that map to fillLetters, which runs IN queries on letters and
 * appends matching rows into those same lists. Last, it walks the rows again to pair each group
 * with its filled list. Both passes and the letter queries share one database transaction per
 * call, and the LongSparseArray is the only state passed between the passes.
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
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads groups together with their letters. Group rows are read first, then letters for every
 * collected group id are fetched by IN queries and appended to that group's list.
 */
@SuppressWarnings("unchecked")
public final class GroupLetterDaoImpl implements GroupLetterDao {
    /**
     * Every query, transaction and invalidation tracker used in this class comes from this one
     * database.
     */
    public final RoomDatabase database;

    /**
     * Only stores the database; no query runs until a method is called.
     */
    public GroupLetterDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Appends letters to the list already stored under each group id in lettersByGroup. Ids with
     * no stored list get nothing, and an empty map returns before any query is built.
     */
    public final void fillLetters(final LongSparseArray<ArrayList<LetterEntity>> lettersByGroup) {
        // Set only when the map holds more keys than one statement may bind, which sends control
        // to the batching branch instead of the single query.
        boolean _multimapIsTooBig = false;
        if (lettersByGroup.size() == 0) {
            return;
        }
        // Each group id takes one bound parameter, and 999 is SQLite's default limit on parameters
        // per statement. Larger maps are therefore split and handled recursively.
        if (lettersByGroup.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            _multimapIsTooBig = true;
        }
        // With 2500 entries, for example, the batches hold 999, 999 and 502 ids.
        if (_multimapIsTooBig) {
            // query in batches of at most 999 keys
            LongSparseArray<ArrayList<LetterEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<LetterEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            // Keys are copied in the order LongSparseArray keeps them, which is ascending, so each
            // batch covers a contiguous range of group ids.
            int _tmpCollectionSize = lettersByGroup.size();
            int _tmpKeyIndex  = 0;
            int _tmpBatchCount  = 0;
            while (_tmpKeyIndex < _tmpCollectionSize) {
                // The batch holds the same ArrayList objects as lettersByGroup, so letters
                // appended during a recursive call land in the caller's lists.
                _tmpInnerMap.put(lettersByGroup.keyAt(_tmpKeyIndex), lettersByGroup.valueAt(_tmpKeyIndex));
                _tmpKeyIndex++;
                _tmpBatchCount++;
                // A full batch is sent on, then a fresh one is started and the counter reset to 0.
                if (_tmpBatchCount == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Each recursive call sees at most 999 keys, so it never re-enters this branch
                    // and goes straight to the query.
                    fillLetters(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<LetterEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpBatchCount = 0;
                }
            }
            // Sends the last partial batch. With an exact multiple of 999 that batch is empty and
            // skipped.
            if (_tmpBatchCount > 0) {
                fillLetters(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = new StringBuilder();
        // Only these five columns are selected, and they are exactly the ones copied into
        // LetterEntity below.
        _stringBuilder.append("SELECT `id`,`groupId`,`letter`,`pronounce`,`translation` FROM `letters` WHERE `groupId` IN (");
        // The size is read once so that the placeholder count and _argCount agree.
        final int _inputSize = lettersByGroup.size();
        // Exactly _inputSize placeholders are needed here, because the loop below binds that many
        // arguments.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement needs one argument per key and no others; with 3 keys the SQL ends in IN
        // (?,?,?) and _argCount is 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameters are numbered from 1, so the key at position i is bound to index i + 1.
        int _argIndex = 1;
        for (int i = 0; i < lettersByGroup.size(); i++) {
            long _item = lettersByGroup.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // No transaction is opened here; when called from the LiveData callables, the read runs
        // inside the transaction opened in call().
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // getColumnIndex returns -1 for a missing column instead of throwing, and the checks
            // below rely on that.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
            // Without a groupId column, rows cannot be matched to a list, so nothing is filled.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(_cursor, "groupId");
            final int _cursorIndexOfLetter = CursorUtil.getColumnIndex(_cursor, "letter");
            final int _cursorIndexOfPronounce = CursorUtil.getColumnIndex(_cursor, "pronounce");
            final int _cursorIndexOfTranslation = CursorUtil.getColumnIndex(_cursor, "translation");
            // Every returned row is scanned, and rows are matched to lists by groupId rather than
            // by position.
            while (_cursor.moveToNext()) {
                // A letter with a NULL groupId belongs to no group and is skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                // The key is read as a long to match the map, although the entity's groupId field
                // is filled with getInt below.
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                ArrayList<LetterEntity> _tmpRelation = lettersByGroup.get(_tmpKey);
                // Rows whose groupId is not among the requested keys are ignored.
                if (_tmpRelation != null) {
                    final LetterEntity _item_1;
                    _item_1 = new LetterEntity();
                    // Each column is read only if the result has it, so a missing column leaves
                    // the field at 0 or null.
                    if (_cursorIndexOfId != -1) {
                        _item_1.letterId = _cursor.getInt(_cursorIndexOfId);
                    }
                    if (_cursorIndexOfGroupId != -1) {
                        _item_1.groupId = _cursor.getInt(_cursorIndexOfGroupId);
                    }
                    if (_cursorIndexOfLetter != -1) {
                        _item_1.letter = _cursor.getString(_cursorIndexOfLetter);
                    }
                    if (_cursorIndexOfPronounce != -1) {
                        _item_1.pronounce = _cursor.getString(_cursorIndexOfPronounce);
                    }
                    if (_cursorIndexOfTranslation != -1) {
                        _item_1.translation = _cursor.getString(_cursorIndexOfTranslation);
                    }
                    // Rows are appended in cursor order, and the query has no ORDER BY, so the
                    // order within each list is whatever SQLite returns.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // The finally block closes the cursor on every path, including the early return when
            // groupId is absent.
            _cursor.close();
        }
    }

    /**
     * Returns LiveData for one group and its letters, tied to the letters and groups tables. The
     * value is null when no group has that id.
     */
    public LiveData<GroupWithLetters> getGroupWithLetters(int groupId) {
        // SELECT * must include id, numStrokes and name, because the callable looks them up with
        // getColumnIndexOrThrow.
        final String _sql = "SELECT * FROM groups WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // groupId is bound once here and the statement is reused on every re-run, so the LiveData
        // always follows the same id.
        _statement.bindLong(_argIndex, groupId);
        // A change to either listed table makes the tracker run call() again and post the fresh
        // value.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"letters","groups"}, true, new Callable<GroupWithLetters>() {
            @Override
            public GroupWithLetters call() throws java.lang.Exception {
                // The group query and fillLetters both run before database.endTransaction().
                // database.setTransactionSuccessful() is reached only if both succeed.
                database.beginTransaction();
                try {
                    // This cursor is walked twice, once to collect ids and once to build the
                    // result, with a rewind in between.
                    final Cursor _cursor = DBUtil.query(
                            database, _statement, true, null);
                    try {
                        // The OrThrow lookups raise an exception if a column is absent, unlike
                        // fillLetters, which tolerates missing columns; the exception skips
                        // setTransactionSuccessful, so the transaction is rolled back.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfNumStrokes = CursorUtil.getColumnIndexOrThrow(_cursor, "numStrokes");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        // A capacity of 10 is only a starting size, and the array grows as ids are
                        // added.
                        final LongSparseArray<ArrayList<LetterEntity>> _collectionLetters = new LongSparseArray<ArrayList<LetterEntity>>(10);
                        // The first pass makes one empty list per distinct non-null id; a repeated
                        // id reuses the same list.
                        while (_cursor.moveToNext()) {
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                continue;
                            }
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<LetterEntity> _tmpLettersCollection = _collectionLetters.get(_tmpKey);
                            if (_tmpLettersCollection == null) {
                                _tmpLettersCollection = new ArrayList<LetterEntity>();
                                _collectionLetters.put(_tmpKey, _tmpLettersCollection);
                            }
                        }
                        // Rewinds the cursor so the rows can be read again once the letters are
                        // filled.
                        _cursor.moveToPosition(-1);
                        fillLetters(_collectionLetters);
                        final GroupWithLetters _result;
                        // Only the first row is turned into a result, and any further rows are
                        // ignored.
                        if (_cursor.moveToFirst()) {
                            final GroupEntity _tmpGroup;
                            // A group object is built unless all three columns are NULL. In that
                            // case group is null but letters is still set.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNumStrokes) && _cursor.isNull(_cursorIndexOfName))) {
                                _tmpGroup = new GroupEntity();
                                _tmpGroup.groupId = _cursor.getInt(_cursorIndexOfId);
                                _tmpGroup.strokeCount = _cursor.getInt(_cursorIndexOfNumStrokes);
                                _tmpGroup.groupName = _cursor.getString(_cursorIndexOfName);
                            }  else  {
                                _tmpGroup = null;
                            }
                            final ArrayList<LetterEntity> _tmpLettersCollection_1;
                            // A NULL id cannot be a key in _collectionLetters, so such a row gets
                            // no list here and falls through to the empty list below.
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpLettersCollection_1 = null;
                            } else {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                // This is the same list object that fillLetters appended to, so no
                                // second letters query is needed.
                                _tmpLettersCollection_1 = _collectionLetters.get(_tmpKey_1);
                            }
                            // A group with no letters gets an empty list, never null.
                            ArrayList<LetterEntity> _tmpLetters = null;
                            if (_tmpLettersCollection_1 != null) {
                                _tmpLetters = _tmpLettersCollection_1;
                            } else {
                                _tmpLetters = new ArrayList<LetterEntity>();
                            }
                            _result = new GroupWithLetters();
                            _result.group = _tmpGroup;
                            _result.letters = _tmpLetters;
                        } else {
                            _result = null;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // _statement is reused by every call(), so it is released only when this callable is
            // finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Works the same way as getGroupWithLetters but over every group, keeping query order. An
     * empty groups table gives an empty list.
     */
    public LiveData<List<GroupWithLetters>> getAllGroupsWithLetters() {
        final String _sql = "SELECT * FROM groups";
        // The statement is acquired with zero bindings and reused unchanged on every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // It observes the same two tables, so a change to any single letter refreshes the whole
        // list.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"letters","groups"}, true, new Callable<List<GroupWithLetters>>() {
            @Override
            public List<GroupWithLetters> call() throws java.lang.Exception {
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(
                            database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfNumStrokes = CursorUtil.getColumnIndexOrThrow(_cursor, "numStrokes");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final LongSparseArray<ArrayList<LetterEntity>> _collectionLetters = new LongSparseArray<ArrayList<LetterEntity>>(10);
                        // Collecting every id first lets a single fillLetters call, batched above
                        // 999 ids, serve all groups.
                        while (_cursor.moveToNext()) {
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                continue;
                            }
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<LetterEntity> _tmpLettersCollection = _collectionLetters.get(_tmpKey);
                            if (_tmpLettersCollection == null) {
                                _tmpLettersCollection = new ArrayList<LetterEntity>();
                                _collectionLetters.put(_tmpKey, _tmpLettersCollection);
                            }
                        }
                        // Rewinding to -1 puts the cursor before the first row, so the moveToNext
                        // loop below starts at row 0 again.
                        _cursor.moveToPosition(-1);
                        fillLetters(_collectionLetters);
                        // getCount sizes the list to the number of group rows, including rows with
                        // a NULL id, since every row yields one item.
                        final List<GroupWithLetters> _result = new ArrayList<GroupWithLetters>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final GroupWithLetters _item;
                            final GroupEntity _tmpGroup;
                            // As in getGroupWithLetters, a row whose three columns are all NULL
                            // yields an item whose group is null.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNumStrokes) && _cursor.isNull(_cursorIndexOfName))) {
                                _tmpGroup = new GroupEntity();
                                _tmpGroup.groupId = _cursor.getInt(_cursorIndexOfId);
                                _tmpGroup.strokeCount = _cursor.getInt(_cursorIndexOfNumStrokes);
                                _tmpGroup.groupName = _cursor.getString(_cursorIndexOfName);
                            }  else  {
                                _tmpGroup = null;
                            }
                            final ArrayList<LetterEntity> _tmpLettersCollection_1;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpLettersCollection_1 = null;
                            } else {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                // Two rows with the same id receive the same list object, so their
                                // letters are shared.
                                _tmpLettersCollection_1 = _collectionLetters.get(_tmpKey_1);
                            }
                            ArrayList<LetterEntity> _tmpLetters = null;
                            if (_tmpLettersCollection_1 != null) {
                                _tmpLetters = _tmpLettersCollection_1;
                            } else {
                                _tmpLetters = new ArrayList<LetterEntity>();
                            }
                            _item = new GroupWithLetters();
                            _item.group = _tmpGroup;
                            _item.letters = _tmpLetters;
                            _result.add(_item);
                        }
                        // Reached only after every row is built, so a failure anywhere above
                        // leaves the transaction unmarked and endTransaction rolls it back.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public void finalize() {
                // Releases the zero-argument statement back to Room once the callable is
                // finalized.
                _statement.release();
            }
        });
    }
}
