/*
 * Handles the result of requesting ReviewInfo. On success it stores the returned ReviewInfo on
 * activity. In either case it logs the outcome and sends an init success or failed event to host's
 * analytics.
 */
package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    public final MainActivity host;

    public final MainActivity activity;

    public ReviewRequestListener(MainActivity activity, MainActivity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        String event;
        if (task.isSuccessful()) {
            Log.d("MainActivity", "request review flow success");
            // On failure reviewInfo is left as it was, so a value from an earlier successful
            // request stays in place.
            activity.reviewInfo = task.getResult();
            event = "inapp_review_init_success";
        } else {
            Log.d("MainActivity", "request review flow failed with", task.getException());
            event = "inapp_review_init_failed";
        }
        host.analytics.logEvent(event, null);
    }
}
