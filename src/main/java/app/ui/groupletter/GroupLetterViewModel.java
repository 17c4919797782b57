/*
 * Exposes the group with its letters as LiveData from the app database. Set groupId first, because
 * the query binds its value at call time.
 */
package app.ui.groupletter;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.data.GroupWithLetters;
import app.mellelin.writekorean.data.AppDatabase;

public class GroupLetterViewModel extends AndroidViewModel {
    /**
     * Stays 0 until a caller sets it.
     */
    public int groupId = 0;
    public GroupLetterViewModel(Application application) {
        super(application);
    }

    public LiveData<GroupWithLetters> getGroupWithLetters() {
        return AppDatabase.getInstance(getApplication()).letterGroupDao().getGroupWithLetters(groupId);
    }
}
