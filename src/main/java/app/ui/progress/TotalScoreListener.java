package app.ui.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import d.d.d.x.g_2;
import d.d.d.x.x;

/**
 * Reads the user's document and, when the score is positive, posts that user's rank to totalScore.
 */
public class TotalScoreListener implements OnCompleteListener<g_2> {
    public final ProgressViewModel viewModel;
    public TotalScoreListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete(Task<g_2> task) {
        if (task.isSuccessful()) {
            g_2 document = task.getResult();
            String id = document.f("uid", String.class);
            String name = document.f("name", String.class);
            String avatar = document.f("photoUrl", String.class);
            String email = document.f("email", String.class);
            // Missing totalScore or totalTime fields count as 0.
            double score = 0;
            if (document.d("totalScore") != null) {
                score = document.d("totalScore");
            }
            int totalTime = 0;
            if (document.e("totalTime") != null) {
                totalTime = document.e("totalTime").intValue();
            }

            // A score of 0 fetches no rank, so totalScore keeps its previous value.
            if (score > 0) {
                // the ranking is the number of users the query returns plus one
                Task<x> rankingTask = viewModel.firestore.a("users").f("totalScore", score).a();
                rankingTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<x>() {
                    @Override
                    public void onComplete(Task<x> task) {
                        if (task.isSuccessful()) {
                            // E.g. 4 returned documents give rank 5; the rank, not the score, is
                            // what gets posted.
                            int rankingTop = task.getResult().size() + 1;
                            viewModel.totalScore.setValue(rankingTop);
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
