/*
 * Holds the progress screen's state: the Firestore handle that listeners query through, plus
 * LiveData for the ranking list and the user's rank.
 */
package app.ui.progress;

import android.app.Application;

import app.data.UserProfile;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class ProgressViewModel extends AndroidViewModel {
    /**
     * The constructor does not set this, and TotalScoreListener dereferences it, so a caller must
     * assign it before ranking queries run.
     */
    public FirebaseFirestore firestore;
    public MutableLiveData<List<UserProfile>> rankingList = new MutableLiveData<>();
    public MutableLiveData<Integer> userRank = new MutableLiveData<>();

    public ProgressViewModel(Application application) {
        super(application);
    }
}
