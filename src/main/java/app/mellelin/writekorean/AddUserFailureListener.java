package app.mellelin.writekorean;

import android.util.Log;

import d.d.b.b.m.d_2;

/**
 * Runs when creating a new user document fails. It logs and records an analytics event; no sync
 * follows.
 */
public class AddUserFailureListener implements d_2 {
    public final UserDocumentListener listener;

    public AddUserFailureListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void c(Exception e) {
        Log.d("MainActivity", "add user failed with error " + e.getMessage());
        this.listener.ownerActivity.analytics.a("user_created_failed", null);
    }
}
