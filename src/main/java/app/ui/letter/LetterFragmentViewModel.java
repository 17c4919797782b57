package app.ui.letter;

import android.app.Application;

public class LetterFragmentViewModel extends b.r.a_2 {
    /**
     * Starts at 0 for each new view model and lives as long as it does.
     */
    public int currentIndex = 0;

    public LetterFragmentViewModel(Application application) {
        super(application);
    }
}
