/*
 * Serves a result screen: a group's letters from the app database, the best stored testing result
 * from the user database, and a progress holder. Both queries read groupId at call time, so
 * setGroupId must run before them, or they query id 0.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.data.GroupWithLetters;
import app.data.LessonProgress;
import app.data.TestingResult;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.data.UserDatabase;

public class TestGroupResultViewModel extends AndroidViewModel {

    /**
     * Holds no value until one is posted or set.
     */
    public final MutableLiveData<LessonProgress> results;
    /**
     * Starts at 0 until assigned.
     */
    public int groupId;

    public TestGroupResultViewModel(@NonNull Application application) {
        super(application);
        results = new MutableLiveData<>();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public LiveData<GroupWithLetters> getGroupWithLetters() {
        // The id is passed by value, so a LiveData already returned keeps the id it was built
        // with.
        return AppDatabase.getInstance(getApplication()).letterGroupDao().getGroupWithLetters(groupId);
    }

    public MutableLiveData<LessonProgress> getTestResult() {
        // Every call returns the same holder.
        return results;
    }

    public LiveData<TestingResult> getBestResultForLesson() {
        return UserDatabase.getInstance(getApplication()).testingResultDao().getBestResultForLesson(groupId);
    }
}
