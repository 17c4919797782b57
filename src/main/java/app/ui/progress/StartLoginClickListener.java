package app.ui.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.ui.progress.ProgressFragment;

import b.a0.t;

import com.firebase.ui.auth.KickoffActivity;

import d.c.a.a.e_2;
import d.c.a.a.o;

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
        // Fixed-size list backed by providerArray.
        List providers = Arrays.asList(providerArray);

        FragmentActivity activity = fragment.getActivity();
        e_2 authUi = e_2.b();

        // Create and launch sign-in intent
        activity.startActivityForResult(
                authUi.createSignInIntentBuilder().setAvailableProviders(providers).build(),
                123);
        ((MainActivity)fragment.getActivity()).analytics.a("user_login",null);
    }

}
