// A merged helper class of the shrunk build (shortened name a.a.b.b.a_2): each static member either
// does the app's own logic or hands on to the one public library call it stands for.
package a.a.b.b;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class a_2 {
  /** The view model provider of a fragment. */
  public static ViewModelProvider b0(Fragment fragment) {
    return new ViewModelProvider(fragment);
  }

  /** The view model provider of an activity, shared by its fragments. */
  public static ViewModelProvider c0(FragmentActivity activity) {
    return new ViewModelProvider(activity);
  }

  /** Navigation.findNavController of a view. */
  public static NavController A(View view) {
    return Navigation.findNavController(view);
  }
}
