/*
 * Handles the fetch of one user document. It reads the document's fields, using 0 when a number is
 * missing. When the score is positive, it runs a second Firestore query for users with higher
 * scores and posts that count plus one to userRank on the main thread. A failure at either step is
 * only logged.
 */
package app.ui.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Reads the user's document and, when the score is positive, posts that user's rank to userRank.
 */
public class TotalScoreListener implements OnCompleteListener<DocumentSnapshot> {
    public final ProgressViewModel viewModel;
    public TotalScoreListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            String id = document.get("uid", String.class);
            String name = document.get("name", String.class);
            String avatar = document.get("photoUrl", String.class);
            String email = document.get("email", String.class);
            double score = 0;
            // A missing or null totalScore keeps score at 0, which skips the rank query below.
            if (document.getDouble("totalScore") != null) {
                score = document.getDouble("totalScore");
            }
            int totalTime = 0;
            if (document.getLong("totalTime") != null) {
                totalTime = document.getLong("totalTime").intValue();
            }

            // A score of 0 fetches no rank, so userRank keeps its previous value.
            if (score > 0) {
                // the ranking is the number of users the query returns plus one
                Task<QuerySnapshot> rankingTask = viewModel.firestore.collection("users").whereGreaterThan("totalScore", score).get();
                // Runs the callback on the main thread, where setValue may be called.
                rankingTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            int rank = task.getResult().size() + 1;
                            viewModel.userRank.setValue(rank);
                        } else {
                            Log.d("Progress", "fetch user document failed with ", task.getException());
                        }
                    }
                });
            }

        } else {
            Log.d("Progress", "fetch user document failed with ", task.getException());
        }
    }
}
