/*
 * A stateless AndroidViewModel whose constructor only hands the Application to its base class.
 */
package app.ui.testing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class TestingViewModel extends AndroidViewModel {

    public TestingViewModel(@NonNull Application application) {
        super(application);
    }
}
