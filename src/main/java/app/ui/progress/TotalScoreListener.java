package app.ui.progress;

import android.util.Log;

import d.d.b.b.m.c_2;
import d.d.b.b.m.e0;
import d.d.b.b.m.h_2;
import d.d.b.b.m.j_2;
import d.d.d.x.g_2;
import d.d.d.x.x;

/**
 * Reads the user's document and, when the score is positive, posts that user's rank to totalScore.
 */
public class TotalScoreListener implements c_2<g_2> {
    public final ProgressViewModel viewModel;
    public TotalScoreListener(ProgressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void b(h_2<g_2> task) {
        if (task.m()) {
            g_2 document = task.j();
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
                h_2<x> rankingTask = viewModel.firestore.a("users").f("totalScore", score).a();
                ((e0<x>) rankingTask).b(j_2.a, new c_2<x>() {
                    @Override
                    public void b(h_2<x> task) {
                        if (task.m()) {
                            // E.g. 4 returned documents give rank 5; the rank, not the score, is
                            // what gets posted.
                            int rankingTop = task.j().size() + 1;
                            viewModel.totalScore.setValue(rankingTop);
                        } else {
                            Log.d("Progress", "fetch user document failed with ", task.i());
                        }
                    }
                });
            }

        } else {
            Log.d("Progress", "fetch user document failed with ", task.i());
        }
    }
}
