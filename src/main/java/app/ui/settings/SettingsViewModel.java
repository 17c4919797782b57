/*
 * Holds one LiveData string, which starts as a fixed placeholder message for observers of the
 * settings screen.
 */
package app.ui.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SettingsViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public SettingsViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is settings fragment");
    }
}
