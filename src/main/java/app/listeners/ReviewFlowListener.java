/*
 * Handles the end of an in-app review flow. It logs the outcome, with the task's exception on
 * failure, and sends a matching success or failed event to host's analytics with no parameters.
 */
package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewFlowListener implements OnCompleteListener<Void> {

    public final MainActivity host;

    public final MainActivity activity;

    /**
     * The first argument is stored as activity and the second as host.
     */
    public ReviewFlowListener(MainActivity activity, MainActivity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onComplete(Task<Void> task) {
        String event;
        if (task.isSuccessful()) {
            Log.d("MainActivity", "user review success");
            event = "inapp_review_flow_success";
        } else {
            Log.d("MainActivity", "user review failed with", task.getException());
            event = "inapp_review_flow_failed";
        }
        host.analytics.logEvent(event, null);
    }
}
