package app.mellelin.writekorean.ui.testwriting.callbacks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Its only state is answerId; there is no logic here.
 */
public class WritingViewModel extends AndroidViewModel {
    public int answerId;

    public WritingViewModel(Application application) {
        super(application);
    }
}
