package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

import com.google.android.play.core.review.ReviewInfo;

import d.d.b.d.a.g.r;

/**
 * Handles the review-info request outcome: only the branch logged as success stores the ReviewInfo
 * on activity. Either branch reports one event name to host.analytics, with no extra parameters.
 */
public class ReviewRequestListener implements d.d.b.d.a.g.a_2<ReviewInfo> {

    public final MainActivity host;

    public final MainActivity activity;

    public ReviewRequestListener(MainActivity activity, MainActivity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void a(r<ReviewInfo> task) {
        String event;
        if (task.f()) {
            Log.d("MainActivity", "request review flow success");
            ReviewInfo result = task.e();
            activity.reviewInfo = result;
            event = "inapp_review_init_success";
        } else {
            Log.d("MainActivity", "request review flow failed with", task.d());
            event = "inapp_review_init_failed";
        }
        host.analytics.a(event, null);
    }
}
