package b.r;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Shortened name of AndroidViewModel (androidx.lifecycle, served) as the shrunk build calls it.
 */
public class a_2 extends AndroidViewModel {
  public a_2(Application application) {
    super(application);
  }
}
