/*
 * Handles the next-letter query result. A found letter becomes fragment.letterId and the screen
 * reloads. Otherwise it queries a letter of the group numbered one higher and passes that result
 * to NextLetterObserver, which does the same reload.
 */
package app.ui.letter;

import androidx.room.RoomSQLiteQuery;

import app.data.LettersDaoImpl;
import app.data.LetterEntity;
import app.data.LetterRowReader;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.ui.letter.LetterFragment;

import androidx.lifecycle.Observer;

public class NextLetterLoader implements Observer<Object> {
    public final LetterFragment fragment;

    public NextLetterLoader(LetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        LetterEntity letterEntity = (LetterEntity) o;
        if (letterEntity != null) {
            fragment.letterId = letterEntity.letterId;
            LetterFragment.reloadLetter(fragment);
        } else {
            // no next letter found, get first letter of next group
            final int nextGroupId = fragment.letter.letter.groupId + 1;
            LettersDaoImpl letterDao = AppDatabase.getInstance(fragment.viewModel.getApplication()).letterDao();
            // LIMIT 1 takes one row of that group, and the query sets no order.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE groupId = ? LIMIT 1", 1);
            query.bindLong(1, nextGroupId);
            // Observed with the fragment as lifecycle owner, so the observer is removed when the
            // fragment is destroyed. Each null result creates a new LiveData and observer.
            letterDao.database.getInvalidationTracker().createLiveData(new String[]{"letters"}, true, new LetterRowReader(letterDao, query)).observe(this.fragment, new NextLetterObserver(this));
        }
    }
}
