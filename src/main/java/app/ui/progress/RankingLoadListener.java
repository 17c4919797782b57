package app.ui.progress;

import android.util.Log;

import app.data.UserProfile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class RankingLoadListener implements OnCompleteListener<QuerySnapshot> {
    public final ProgressViewModel viewModel;

    public RankingLoadListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // Each returned document becomes a UserProfile in query order, and the list is posted even
        // when empty. When task.isSuccessful() is false, only a log line is written and
        // rankingList keeps its previous value.
        if (task.isSuccessful()) {
            ArrayList<UserProfile> users = new ArrayList<>();
            if (task.getResult().size() > 0) {
                for (QueryDocumentSnapshot document: task.getResult()) {
                    Log.d("ProgressRankingBoard", "User document " + document.getId() + " => " + document.getData());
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
