package app.mellelin.writekorean;

import android.util.Log;

import d.d.b.b.m.e_2;

/**
 * Runs after an existing user's name and photo update succeeds, and starts the test-result sync.
 */
public class UpdateUserSuccessListener implements e_2 {
    public final UserDocumentListener listener;

    public UpdateUserSuccessListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Object value) {
        Log.d("MainActivity", "update user success");
        this.listener.activity.syncTestResultsFromCloud(this.listener.user);
    }
}
