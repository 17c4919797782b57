package app.ui.progress;

import android.app.Application;

import app.data.UserProfile;

import b.r.p;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class ProgressViewModel extends b.r.a_2 {
    /**
     * Must be assigned before TotalScoreListener runs its ranking query; this class does not set
     * it.
     */
    public FirebaseFirestore firestore;
    public p<List<UserProfile>> rankingList = new p<>();
    /**
     * TotalScoreListener posts the user's rank here, not the score.
     */
    public p<Integer> totalScore = new p<>();

    public ProgressViewModel(Application application) {
        super(application);
    }
}
