/*
 * Runs after a new user document has been written: it starts the two-way test-result sync for that
 * user, then records a user_created_success analytics event through the owning activity.
 */
package app.mellelin.writekorean;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public class AddUserSuccessListener implements OnSuccessListener {
    public final UserDocumentListener listener;

    public AddUserSuccessListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object value) {
        Log.d("MainActivity", "add user success");
        this.listener.activity.syncTestResultsFromCloud(this.listener.user);
        this.listener.ownerActivity.analytics.logEvent("user_created_success", null);
    }
}
