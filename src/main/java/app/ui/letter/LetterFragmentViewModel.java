/*
 * Runs database queries for the letter screen: one letter detail by id, and the next letter after
 * an id within a group. Both results are LiveData.
 */
package app.ui.letter;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import app.data.LettersDaoImpl;
import app.data.LetterDetail;
import app.data.LetterEntity;
import app.data.LetterRowLoader;
import app.mellelin.writekorean.data.AppDatabase;

public class LetterFragmentViewModel extends AndroidViewModel {
    public int letterId = 0;

    public LetterFragmentViewModel(Application application) {
        super(application);
    }

    public LiveData<LetterDetail> getLetter(int id) {
        return AppDatabase.getInstance(getApplication()).letterDao().observeLetter(id);
    }

    /**
     * The letter after letterId in the same group; null when the group has no further letter.
     */
    public LiveData<LetterEntity> getNextLetter(int groupId, int letterId) {
        LettersDaoImpl letterDao = AppDatabase.getInstance(getApplication()).letterDao();
        // Takes the smallest id above letterId in the group. For example, in a group with ids 10,
        // 11 and 12, letterId 11 gives 12 and letterId 12 gives no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE groupId = ? AND id > ? ORDER BY id LIMIT 1", 2);
        query.bindLong(1, groupId);
        query.bindLong(2, letterId);
        // Watches the letters table, so the query runs again after any change to it. The given
        // loader runs the query.
        return letterDao.database.getInvalidationTracker().createLiveData(new String[]{"letters"}, true, new LetterRowLoader(letterDao, query));
    }
}
