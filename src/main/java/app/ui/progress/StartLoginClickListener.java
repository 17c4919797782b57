/*
 * When clicked, starts the FirebaseUI sign-in screen offering Google, Facebook and Twitter. The
 * screen is launched from the host activity with ProgressFragment.requestCode, and a user_login
 * analytics event is then logged. Because the activity starts it, the result arrives in the
 * activity's onActivityResult.
 */
package app.ui.progress;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.ui.progress.ProgressFragment;

import com.firebase.ui.auth.AuthUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartLoginClickListener implements View.OnClickListener {
    public final ProgressFragment fragment;
    public StartLoginClickListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        //firebase login flow ui
        // Choose authentication providers
        AuthUI.IdpConfig[] providerArray = new AuthUI.IdpConfig[3];
        providerArray[0] = new AuthUI.IdpConfig.GoogleBuilder().build();
        providerArray[1] = new AuthUI.IdpConfig.FacebookBuilder().build();
        providerArray[2] = new AuthUI.IdpConfig.TwitterBuilder().build();
        // Fixed-size list backed by providerArray.
        List providers = Arrays.asList(providerArray);

        // Null when the fragment is detached, so the click only works while it is attached.
        FragmentActivity activity = fragment.getActivity();
        AuthUI authUi = AuthUI.getInstance();

        // Create and launch sign-in intent
        activity.startActivityForResult(
                authUi.createSignInIntentBuilder().setAvailableProviders(providers).build(),
                ProgressFragment.requestCode);
        ((MainActivity)fragment.getActivity()).analytics.logEvent("user_login",null);
    }

}
