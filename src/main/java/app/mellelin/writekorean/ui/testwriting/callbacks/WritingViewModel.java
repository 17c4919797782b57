package app.mellelin.writekorean.ui.testwriting.callbacks;

import android.app.Application;

/**
 * Its only state is answerId; there is no logic here.
 */
public class WritingViewModel extends b.r.a_2 {
    public int answerId;

    public WritingViewModel(Application application) {
        super(application);
    }
}
