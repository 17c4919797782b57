package app.ui.progress;

import android.util.Log;

import app.data.UserProfile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import d.d.d.x.w;
import d.d.d.x.x;

import java.util.ArrayList;

public class RankingLoadListener implements OnCompleteListener<x> {
    public final ProgressViewModel viewModel;

    public RankingLoadListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete(Task<x> task) {
        // Each returned document becomes a UserProfile in query order, and the list is posted even
        // when empty. When task.isSuccessful() is false, only a log line is written and
        // rankingList keeps its previous value.
        if (task.isSuccessful()) {
            ArrayList<UserProfile> users = new ArrayList<>();
            if (task.getResult().size() > 0) {
                for (w document: task.getResult()) {
                    Log.d("ProgressRankingBoard", "User document " + document.getId() + " => " + document.b());
                    UserProfile user = new UserProfile(document);
                    users.add(user);
                }
            }
            viewModel.rankingList.setValue(users);
        } else {
            Log.d("Progress", "get ranking list failed with ", task.getException());
        }
    }
}
