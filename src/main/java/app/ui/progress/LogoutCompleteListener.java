/*
 * When the sign-out task completes, clears the activity's current user and asks the fragment to
 * redraw for the signed-out state.
 */
package app.ui.progress;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.ui.progress.ProgressFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LogoutCompleteListener implements OnCompleteListener<Void> {
    public final ProgressFragment fragment;
    public final MainActivity activity;
    public LogoutCompleteListener(ProgressFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Runs the same way whether the task succeeded or failed, because the task's outcome is
        // never checked.
        Log.d("progress", "logout completed");
        activity.currentUser = null;
        fragment.showUserState();
    }
}
