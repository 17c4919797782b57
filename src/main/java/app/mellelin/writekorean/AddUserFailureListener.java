/*
 * Handles a failed write that creates a new user document in Firestore by logging the error
 * message and recording a user_created_failed event through the owning activity's analytics.
 */
package app.mellelin.writekorean;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class AddUserFailureListener implements OnFailureListener {
    public final UserDocumentListener listener;

    public AddUserFailureListener(UserDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("MainActivity", "add user failed with error " + e.getMessage());
        this.listener.ownerActivity.analytics.logEvent("user_created_failed", null);
    }
}
