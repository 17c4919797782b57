package app.ui.progress;

import android.util.Log;

import app.data.UserProfile;

import d.d.b.b.m.c_2;
import d.d.b.b.m.h_2;
import d.d.d.x.w;
import d.d.d.x.x;

import java.util.ArrayList;

public class RankingLoadListener implements c_2<x> {
    public final ProgressViewModel viewModel;

    public RankingLoadListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void b(h_2<x> task) {
        // Each returned document becomes a UserProfile in query order, and the list is posted even
        // when empty. When task.m() is false, only a log line is written and rankingList keeps its
        // previous value.
        if (task.m()) {
            ArrayList<UserProfile> users = new ArrayList<>();
            if (task.j().size() > 0) {
                for (w document: task.j()) {
                    Log.d("ProgressRankingBoard", "User document " + document.getId() + " => " + document.b());
                    UserProfile user = new UserProfile(document);
                    users.add(user);
                }
            }
            viewModel.rankingList.setValue(users);
        } else {
            Log.d("Progress", "get ranking list failed with ", task.i());
        }
    }
}
