/*
 * An AndroidViewModel with no state of its own; its constructor only passes the Application to the
 * base class.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class TestGroupViewModel extends AndroidViewModel {

    public TestGroupViewModel(@NonNull Application application) {
        super(application);
    }
}
