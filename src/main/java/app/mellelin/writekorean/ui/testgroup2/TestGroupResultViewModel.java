package app.mellelin.writekorean.ui.testgroup2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.LessonProgress;

public class TestGroupResultViewModel extends AndroidViewModel {

    /**
     * Holds no value until one is posted or set.
     */
    public final MutableLiveData<LessonProgress> results;
    /**
     * Starts at 0 until assigned.
     */
    public int position;

    public TestGroupResultViewModel(@NonNull Application application) {
        super(application);
        results = new MutableLiveData<>();
    }
}
