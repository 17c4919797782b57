package app.mellelin.writekorean;

import android.util.Log;

import d.d.b.b.m.e_2;

/**
 * Runs after a new user document is created. It starts the test-result sync and records the
 * creation event.
 */
public class AddUserSuccessListener implements e_2 {
    public final UserDocumentListener listener;

    public AddUserSuccessListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Object value) {
        Log.d("MainActivity", "add user success");
        this.listener.activity.syncTestResultsFromCloud(this.listener.user);
        this.listener.ownerActivity.analytics.a("user_created_success", null);
    }
}
