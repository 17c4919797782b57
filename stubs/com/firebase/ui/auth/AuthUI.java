// Stand-in for FirebaseUI's AuthUI (not served here): provider configs (IdpConfig and its builders),
// the sign-in intent that opens the sign-in screen stand-in, and sign-out.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthUI {
  /**
   * Only three providers here; FirebaseUI also accepts email, phone and others and lists OAuth
   * ones such as microsoft.com, which the empty set here makes Builder reject.
   */
  public static final Set<String> SUPPORTED_PROVIDERS = new HashSet<>(Arrays.asList("google.com", "facebook.com", "twitter.com"));
  public static final Set<String> SUPPORTED_OAUTH_PROVIDERS = new HashSet<>();
  public static final AuthUI instance = new AuthUI();

  public static AuthUI getInstance() {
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

    public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
      // Appends without clearing or a duplicate check, where FirebaseUI replaces the list and
      // throws on a provider set twice.
      for (IdpConfig config : configs) {
        providers.add(config.getProviderId());
      }
      return this;
    }

    public Intent build() {
      return new Intent(KickoffActivity.ACTION_SIGN_IN).putStringArrayListExtra("providers", providers);
    }
  }

  /**
   * A sign-in provider: its id and its parameters.
   */
  public static class IdpConfig {
    public final String providerId;
    public final Bundle params;

    public IdpConfig(String providerId, Bundle params) {
      this.providerId = providerId;
      this.params = params;
    }

    public String getProviderId() {
      return providerId;
    }

    public static class Builder {
      public final String providerId;
      public final Bundle params = new Bundle();

      /**
       * The provider must be one of the known provider IDs; otherwise this throws before any
       * screen opens.
       */
      public Builder(String providerId) {
        if (!SUPPORTED_PROVIDERS.contains(providerId) && !SUPPORTED_OAUTH_PROVIDERS.contains(providerId)) {
          throw new IllegalArgumentException("Unknown provider: " + providerId);
        }
        this.providerId = providerId;
      }

      public IdpConfig build() {
        return new IdpConfig(providerId, params);
      }
    }

    public static final class GoogleBuilder extends Builder {
      public GoogleBuilder() {
        super("google.com");
      }
    }

    public static final class FacebookBuilder extends Builder {
      public FacebookBuilder() {
        super("facebook.com");
      }
    }

    public static class GenericOAuthProviderBuilder extends Builder {
      public GenericOAuthProviderBuilder(String providerId, String providerName, int buttonId) {
        super(providerId);
        Preconditions.checkNotNull(providerId, "The provider ID cannot be null.");
        Preconditions.checkNotNull(providerName, "The provider name cannot be null.");
        params.putString("generic_oauth_provider_id", providerId);
        params.putString("generic_oauth_provider_name", providerName);
        params.putInt("generic_oauth_button_id", buttonId);
      }
    }

    public static final class TwitterBuilder extends GenericOAuthProviderBuilder {
      public TwitterBuilder() {
        super("twitter.com", "Twitter", R.layout.fui_idp_button_twitter);
      }
    }
  }
}
