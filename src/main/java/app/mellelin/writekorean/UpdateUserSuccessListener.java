/*
 * Runs after an existing user document's name and photo were updated: it starts the two-way
 * test-result sync for the same user and logs no analytics event.
 */
package app.mellelin.writekorean;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public class UpdateUserSuccessListener implements OnSuccessListener {
    public final UserDocumentListener listener;

    public UpdateUserSuccessListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object value) {
        Log.d("MainActivity", "update user success");
        this.listener.activity.syncTestResultsFromCloud(this.listener.user);
    }
}
