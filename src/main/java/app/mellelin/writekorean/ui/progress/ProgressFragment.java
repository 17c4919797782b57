/*
 * Builds the progress screen from three sources: local test results summed into star, lesson and
 * time totals, a Firestore ranking of up to 30 users shown in the recycler view, and the signed-in
 * Firebase user. The view model holds the shared state. Its firestore field is copied from the
 * host MainActivity before any user is bound. RankingLoadListener and TotalScoreListener are given
 * the view model, and the fragment observes its rankingList and userRank to update the board and
 * the rank text. The user part starts from the activity's currentUser in showUserState and is
 * redone through bindUser whenever the activity's userObservable notifies, until onDestroyView
 * removes that observer.
 */
package app.mellelin.writekorean.ui.progress;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TestingResult;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.UserDatabase;
import app.ui.progress.LogoutCompleteListener;
import app.ui.progress.ProgressViewModel;
import app.ui.progress.RankingAdapter;
import app.ui.progress.RankingLoadListener;
import app.ui.progress.StartLoginClickListener;
import app.ui.progress.TotalScoreListener;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProgressFragment extends Fragment {

    private static final String TAG = "Progress";
    public static int requestCode = 123;
    public ImageView avatarImageView;
    public TextView rankingTextView;
    public TextView usernameTextView;
    public RecyclerView rankingRecyclerView;
    public RankingAdapter rankingAdapter;
    public Button loginButton;
    public TextView starTextView, lessonTextView, timeTextView;
    public ProgressViewModel progressViewModel;
    /**
     * Kept as a field so onDestroyView can remove the exact instance that was added to the
     * activity's userObservable; each onCreateView makes a new instance.
     */
    public Observer userObserver;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progress_fragment, container, false);
        starTextView = (TextView) view.findViewById(R.id.progress_star_tv);
        lessonTextView = (TextView) view.findViewById(R.id.progress_lesson_tv);
        timeTextView = (TextView) view.findViewById(R.id.progress_time_tv);

        loginButton = (Button) view.findViewById(R.id.progress_login_btn);
        usernameTextView = (TextView) view.findViewById(R.id.progress_username_tv);
        avatarImageView = (ImageView) view.findViewById(R.id.progress_avatar_imgv);
        // progress ranking board initialization
        rankingRecyclerView = (RecyclerView) view.findViewById(R.id.progress_ranking_board_rv);
        rankingAdapter = new RankingAdapter(getActivity());
        rankingTextView = (TextView) view.findViewById(R.id.progress_ranking_tv);

        // view model creation
        progressViewModel = new ViewModelProvider(this).get(ProgressViewModel.class);

        // sum up stars, lessons and time from the stored test results
        UserDatabase userDatabase = UserDatabase.getInstance(progressViewModel.getApplication());
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again with each new view; the list arrives as Object and is cast back to
        // List<TestingResult>.
        userDatabase.testingResultDao().getAllResults().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {

            @Override
            public void onChanged(Object o) {
                List<TestingResult> testingResults = (List<TestingResult>) o;
                // On a null or empty list nothing is set, so the three text views keep whatever
                // text the layout gives them.
                if (testingResults != null && testingResults.size() > 0) {
                    float totalStars = 0;
                    int totalTime = 0;
                    for (TestingResult testingResult: testingResults) {
                        totalStars = totalStars + testingResult.score;
                        totalTime = totalTime + testingResult.time;
                    }
                    // Stars are the summed scores times five, shown against a fixed 100: scores
                    // 3.0 and 4.5 sum to 7.5 and show as 37.5/100. String.format uses the default
                    // locale, so the decimal separator may be a comma.
                    starTextView.setText(String.format("%.1f", totalStars * 5) + "/"
                            + String.valueOf(100));
                    // Each stored result counts as one lesson against a fixed 20, so three results
                    // show 3/20.
                    lessonTextView.setText(String.valueOf(testingResults.size()) + "/" + String.valueOf(20));

                    // The summed time is shown as seconds split into minutes: 125 gives 2 and 5,
                    // shown as 02:05. Minutes are not capped, so 6000 shows 100:00.
                    int minutes = totalTime / 60;
                    int seconds = totalTime % 60;
                    timeTextView.setText(String.format("%02d:%02d", minutes, seconds));
                }
            }
        });

        // The host must be MainActivity, or the cast throws; its banner ad, action bar, user
        // state, Firestore instance and analytics are all used below.
        final MainActivity activity = (MainActivity) getActivity();
        activity.hideBannerAd();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // Tints the back arrow white before it is installed as the up indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(upArrow);

        userObserver = new Observer() {

            /**
             * @param arg the arg parameter is expected to be non null
             */
            @Override
            public void update(Observable o, Object arg) {
                // Any failure while binding, including a null or non-FirebaseUser argument, is printed and
                // swallowed so it never reaches the code that notified.
                try {
                    FirebaseUser user = (FirebaseUser) arg;
                    bindUser(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered after the views exist, so a notification can bind straight into them.
        activity.userObservable.addObserver(userObserver);


        FirebaseFirestore firestore = activity.firestore;
        // This must be set before showUserState runs below, because bindUser reads
        // progressViewModel.firestore.
        progressViewModel.firestore = firestore;
        if (firestore != null) {
            // Only users with a positive totalScore are ranked, highest first, and equal scores
            // put the smaller totalTime first. Firestore requires the first orderBy to be on the
            // field of the inequality filter, which totalScore meets.
            Query rankingQuery = firestore.collection("users").whereGreaterThan("totalScore", 0).orderBy("totalScore", Query.Direction.DESCENDING)
                    .orderBy("totalTime", Query.Direction.ASCENDING);
            // limit the ranking to the first 30 users
            Task<QuerySnapshot> rankingTask = rankingQuery.limit(30).get();
            // The completion listener runs on the main thread and is given the view model rather
            // than the fragment.
            rankingTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RankingLoadListener(progressViewModel));
        } else {
            // Without Firestore no ranking query is made here.
            Log.d(TAG, "firestore DB not existed");
        }
        progressViewModel.rankingList.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Each emission replaces the adapter's whole list and redraws every row.
                List users = (List) o;
                Log.d(TAG, "fetching list user success");
                rankingAdapter.users = users;
                rankingAdapter.notifyDataSetChanged();
            }
        });

        // Tells RecyclerView that adapter changes do not alter the list's own size.
        rankingRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rankingRecyclerView.setLayoutManager(layoutManager);
        rankingRecyclerView.setAdapter(rankingAdapter);

        progressViewModel.userRank.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                Integer rank = (Integer) o;
                // The string is looked up by name at runtime; getIdentifier returns 0 for an
                // unknown name, and getString then throws Resources.NotFoundException.
                String rankingStr = getResources().getString(getResources().getIdentifier("ranking_title", "string", getContext().getPackageName()));
                rankingTextView.setText(rankingStr + ": " + String.valueOf(rank));
            }
        });

        // Runs last so that the views, the observers and progressViewModel.firestore are all ready before
        // bindUser may use them.
        showUserState();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Removing the observer stops later user changes from binding into views that no longer
        // exist, and drops the activity's reference to this fragment.
        super.onDestroyView();
        ((MainActivity) getActivity()).userObservable.deleteObserver(userObserver);
    }

    /**
     * Chooses between binding the activity's current Firebase user and a guest layout; it runs
     * once at the end of onCreateView, and later user changes arrive through userObserver.
     */
    public void showUserState() {
        FirebaseUser signedInAccount = ((MainActivity) getActivity()).currentUser;

        if (signedInAccount != null) {
            // signed in
            bindUser(signedInAccount);
        } else {
            // guest state
            // update UI to show guest state
            avatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_circle));
            // In the guest state the rank text is the bare title with no number, and the button
            // starts sign-in through StartLoginClickListener.
            String usernameStr = getResources().getString(getResources().getIdentifier("username_title", "string", getContext().getPackageName()));
            usernameTextView.setText(usernameStr);
            String rankingStr = getResources().getString(getResources().getIdentifier("ranking_title", "string", getContext().getPackageName()));
            rankingTextView.setText(rankingStr);
            String loginStr = getResources().getString(getResources().getIdentifier("login", "string", getContext().getPackageName()));
            loginButton.setText(loginStr);
            loginButton.setOnClickListener(new StartLoginClickListener(this));

        }
    }

    /**
     * Shows the signed-in user's photo, name and rank, and turns the button into a logout button.
     */
    public void bindUser(FirebaseUser user) {
        // With no value from getPhotoUrl() the avatar keeps whatever image it already shows.
        if (user.getPhotoUrl() != null) {
            // Picasso loads the photo asynchronously and shows the default account icon while
            // loading and on failure; the null callback means no success or failure notice.
            RequestCreator imageRequest = Picasso.get().load(user.getPhotoUrl().toString());
            imageRequest.placeholder(R.drawable.ic_account_circle);
            imageRequest.error(R.drawable.ic_account_circle);
            imageRequest.into(avatarImageView, null);
        }

        String displayName = user.getDisplayName();
        // A null name leaves the earlier text, such as the guest title, in place.
        if (displayName != null) {
            usernameTextView.setText(displayName);
        }

        if (progressViewModel.firestore != null) {
            // The document id is the uid with a user_ prefix, so uid abc123 reads
            // users/user_abc123; TotalScoreListener handles the result on the main thread.
            String documentId = "user_" + user.getUid();
            Task<DocumentSnapshot> userTask = progressViewModel.firestore.collection("users").document(documentId).get();
            userTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new TotalScoreListener(progressViewModel));
        } else {
            Log.d(TAG, "firestore DB not existed");
        }

        // One button serves for both login and logout; its text and click listener are replaced
        // here, which drops the StartLoginClickListener set in the guest state.
        String logoutStr = getResources().getString(getResources().getIdentifier("logout", "string", getContext().getPackageName()));
        loginButton.setText(logoutStr);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log out google account
                final MainActivity activity = (MainActivity) getActivity();
                final AuthUI authHelper = AuthUI.getInstance();
                final Context context = getContext();

                // signs out of Firebase, Google and Facebook together
                Task logoutTask = authHelper.signOut(context);
                // What follows a finished sign-out is left to LogoutCompleteListener, which gets
                // both this fragment and the activity.
                logoutTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new LogoutCompleteListener(
                        ProgressFragment.this,
                        activity));
                // The analytics event is logged as soon as sign-out starts, without waiting for
                // the task to complete.
                activity.analytics.logEvent(("user_logout"), null);
            }
        });
    }

}
