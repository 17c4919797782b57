// Stand-in for FirebaseUI's AuthUI (not served here): provider configs (a_2), the sign-in intent
// that opens the sign-in screen stand-in, and sign-out.
package d.c.a.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class e_2 {
  public static final Set<String> c = new HashSet<>(Arrays.asList("google.com", "facebook.com", "twitter.com"));
  public static final Set<String> d_5 = new HashSet<>();
  public static final e_2 instance = new e_2();

  public static e_2 b() {
    return instance;
  }

  public SignInIntentBuilder createSignInIntentBuilder() {
    return new SignInIntentBuilder();
  }

  /**
   * Google and Facebook sign-in are plain here, so signing out clears the Firebase Auth user.
   */
  public Task<Void> signOut(Context context) {
    FirebaseAuth.getInstance().signOut();
    return Tasks.forResult(null);
  }

  public static class SignInIntentBuilder {
    public final ArrayList<String> providers = new ArrayList<>();

    public SignInIntentBuilder setAvailableProviders(List<a_2> configs) {
      for (a_2 config : configs) {
        providers.add(config.e);
      }
      return this;
    }

    public Intent build() {
      return new Intent(KickoffActivity.ACTION_SIGN_IN).putStringArrayListExtra("providers", providers);
    }
  }

  /**
   * A sign-in provider: its id (e).
   */
  public static class a_2 {
    public final String e;

    public a_2(String providerId, Bundle params, Object unused) {
      this.e = providerId;
    }

    public static class e_3 {
      public a_2 a() {
        return new a_2("google.com", new Bundle(), null);
      }
    }

    public static class d_2 {
      public a_2 a() {
        return new a_2("facebook.com", new Bundle(), null);
      }
    }
  }
}
