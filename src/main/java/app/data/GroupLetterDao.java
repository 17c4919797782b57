/*
 * Declares two LiveData lookups: one group with its letters by id, and every group with its
 * letters.
 */
package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Groups with their letters; GroupLetterDaoImpl implements it.
 */
public interface GroupLetterDao {
    LiveData<GroupWithLetters> getGroupWithLetters(int groupId);

    LiveData<List<GroupWithLetters>> getAllGroupsWithLetters();
}
