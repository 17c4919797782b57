package app.ui.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.ui.progress.ProgressFragment;

import b.a0.t;

import com.firebase.ui.auth.KickoffActivity;

import d.c.a.a.e_2;
import d.c.a.a.o;
import d.c.a.a.t.a.b_2;
import d.d.d.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the sign-in screen with three providers. The result comes back to the activity under
 * request code 123, and a "user_login" analytics event is then logged.
 */
public class StartLoginClickListener implements View.OnClickListener {
    public final ProgressFragment fragment;
    public StartLoginClickListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        //firebase login flow ui
        final Fragment fragment = this.fragment;
        // Choose authentication providers
        e_2.a_2[] providerArray = new e_2.a_2[3];
        providerArray[0] = new e_2.a_2.e_3().a();
        providerArray[1] = new e_2.a_2.d_2().a();
        int twitterButtonId = o.fui_idp_button_twitter;
        Bundle twitterParams = new Bundle();
        // twitter.com must be one of the known provider IDs; otherwise this throws before any
        // screen opens.
        if (!e_2.c.contains("twitter.com") && !e_2.d_5.contains("twitter.com")) {
            throw new IllegalArgumentException("Unknown provider: twitter.com");
        }
        t.r("twitter.com", "The provider ID cannot be null.");
        t.r("Twitter", "The provider name cannot be null.");
        twitterParams.putString("generic_oauth_provider_id", "twitter.com");
        twitterParams.putString("generic_oauth_provider_name", "Twitter");
        twitterParams.putInt("generic_oauth_button_id", twitterButtonId);
        providerArray[2] = new e_2.a_2("twitter.com", twitterParams, null);
        // Fixed-size list backed by providerArray; the checks below only read it.
        List providers = Arrays.asList(providerArray);

        b.o.a.e_2 activity = fragment.k();
        e_2 authUi = e_2.b();
        ArrayList<e_2.a_2> selectedProviders = new ArrayList<>();
        int themeId = e_2.a();
        t.r(providers, "idpConfigs cannot be null");
        // A list whose only provider is "anonymous" is rejected; with the three providers built
        // above this never applies.
        if (providers.size() == 1 && ((e_2.a_2) providers.get(0)).e.equals("anonymous")) {
            throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
        }
        selectedProviders.clear();
        // each provider may be given only once
        for (e_2.a_2 provider : (List<e_2.a_2>) providers) {
            if (selectedProviders.contains(provider)) {
                throw new IllegalArgumentException("Each provider can only be set once. " + provider.e + " was set twice.");
            }
            selectedProviders.add(provider);
        }
        // An empty list would get a single default provider; here the list always has three.
        if (selectedProviders.isEmpty()) {
            selectedProviders.add(new e_2.a_2.c_2().a());
        }
        d_2 firebaseApp = authUi.a;
        firebaseApp.a();
        Context appContext = firebaseApp.a;
        d_2 namedApp = authUi.a;
        namedApp.a();
        String appName = namedApp.b_4;

        // Create and launch sign-in intent
        activity.startActivityForResult(
                KickoffActivity.V(appContext,
                        new b_2(appName, selectedProviders, null, themeId, -1, null, null, true, true, false, false, false, null, null,
                                null)),
                123);
        ((MainActivity)fragment.k()).analytics.a("user_login",null);
    }

}
