package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

import d.d.b.d.a.g.r;

/**
 * Handles the review flow outcome by logging it and reporting one of two event names to
 * host.analytics. Nothing is stored on activity, which is only held.
 */
public class ReviewFlowListener implements d.d.b.d.a.g.a_2<Void> {

    public final MainActivity host;

    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity, MainActivity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void a(r<Void> task) {
        String event;
        if (task.f()) {
            Log.d("MainActivity", "user review success");
            event = "inapp_review_flow_success";
        } else {
            Log.d("MainActivity", "user review failed with", task.d());
            event = "inapp_review_flow_failed";
        }
        host.analytics.a(event, null);
    }
}
