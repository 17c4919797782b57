/*
 * Exposes every letter group, each with its letters, from the letters database as LiveData for the
 * group list screen.
 */
package app.mellelin.writekorean.ui.group;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.data.GroupWithLetters;
import app.mellelin.writekorean.data.AppDatabase;

import java.util.List;

/**
 * Gives the group list every group with its letters from the letters database.
 */
public class GroupViewModel extends AndroidViewModel {

  public GroupViewModel(@NonNull Application application) {
    super(application);
  }

  public LiveData<List<GroupWithLetters>> getAllGroups() {
    // Nothing is cached here: each call goes through getInstance and asks the DAO again for its
    // LiveData.
    return AppDatabase.getInstance(getApplication()).letterGroupDao().getAllGroupsWithLetters();
  }
}
