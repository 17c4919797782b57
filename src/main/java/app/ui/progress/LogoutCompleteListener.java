package app.ui.progress;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.ui.progress.ProgressFragment;

import d.d.b.b.m.c_2;
import d.d.b.b.m.h_2;

public class LogoutCompleteListener implements c_2<Void> {
    public final ProgressFragment fragment;
    public final MainActivity activity;
    public LogoutCompleteListener(ProgressFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * The task result is not checked: on any completion the activity drops its current user and
     * the fragment switches to the guest view.
     */
    @Override
    public void b(h_2<Void> task) {
        Log.d("progress", "logout completed");
        activity.currentUser = null;
        fragment.showGuestState();
    }
}
