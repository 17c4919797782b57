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

import androidx.fragment.app.Fragment;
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

import a.a.b.b.a_2;

import b.a0.t;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.firebase.firestore.FirebaseFirestore;

import d.b.a0;
import d.d.b.b.b.a.f.d.i_2;
import d.d.b.b.e.n.l.q;
import d.d.b.b.h.d.k;
import d.d.b.b.m.h_2;
import d.d.b.b.m.j_2;
import d.d.d.p.k0.s0;
import d.d.d.p.s;
import d.d.d.x.g0.m0;
import d.d.d.x.g_2;
import d.d.d.x.v;
import d.d.d.x.x;
import d.g.b.u;
import d.g.b.y;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Progress screen: totals from locally stored test results, a ranking board of up to 30 users, and
 * the sign-in state with a login or logout button.
 */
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
        rankingAdapter = new RankingAdapter(k());
        rankingTextView = (TextView) view.findViewById(R.id.progress_ranking_tv);

        // view model creation
        progressViewModel = a_2.b0(this).a(ProgressViewModel.class);

        // sum up stars, lessons and time from the stored test results
        UserDatabase userDatabase = UserDatabase.getInstance(progressViewModel.database);
        // When the stored list is null or empty nothing is written, so the star, lesson and time
        // labels keep their layout text.
        userDatabase.testingResultDao().getAllResults().e(F(), new b.r.q() {

            @Override
            public void a(Object o) {
                List<TestingResult> testingResults = (List<TestingResult>) o;
                if (testingResults != null && testingResults.size() > 0) {
                    float totalStars = 0;
                    int totalTime = 0;
                    for (TestingResult testingResult: testingResults) {
                        totalStars = totalStars + testingResult.score;
                        totalTime = totalTime + testingResult.time;
                    }
                    // Each score counts five points toward a fixed 100; scores 4, 3.5 and 5 sum to
                    // 12.5 and show as "62.5/100".
                    starTextView.setText(String.format("%.1f", totalStars * 5) + "/"
                            + String.valueOf(100));
                    // Every stored result counts as one lesson against a fixed 20, so duplicates
                    // of a lesson are counted again.
                    lessonTextView.setText(String.valueOf(testingResults.size()) + "/" + String.valueOf(20));

                    // totalTime is split into minutes and seconds: 125 shows "02:05". Minutes past
                    // 99 just print more digits.
                    int minutes = totalTime / 60;
                    int seconds = totalTime % 60;
                    timeTextView.setText(String.format("%02d:%02d", minutes, seconds));
                }
            }
        });

        // The host must be a MainActivity or this cast throws ClassCastException.
        final MainActivity activity = (MainActivity) k();
        activity.hideBannerAd();
        ((b.b.k.h_2) k()).M().m(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with white.
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        ((b.b.k.h_2) k()).M().o(upArrow);

        userObserver = new Observer() {

            /**
             * @param arg the arg parameter is expected to be non null
             */
            @Override
            public void update(Observable o, Object arg) {
                // Any failure while binding, including a null or non-s argument, is printed and
                // swallowed so it never reaches the code that notified.
                try {
                    s user = (s) arg;
                    bindUser(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        activity.userObservable.addObserver(userObserver);


        ProgressViewModel viewModel = progressViewModel;
        FirebaseFirestore firestore = activity.firestore;
        // This must be set before showGuestState runs below, because bindUser reads
        // viewModel.firestore.
        viewModel.firestore = firestore;
        if (firestore != null) {
            // Ranks by totalScore, highest first; users with equal scores are ordered by lower
            // totalTime first.
            v rankingQuery = firestore.a("users").f("totalScore", 0).b("totalScore", v.a_2.DESCENDING)
                    .b("totalTime", v.a_2.ASCENDING);
            // limit the ranking to the first 30 users
            m0 baseQuery = rankingQuery.a;
            // The query is rebuilt with every other field taken from baseQuery and a limit of the
            // first 30 results.
            m0 limitedQuery = new m0(baseQuery.e, baseQuery.f, baseQuery.d_5, baseQuery.a, 30L,
                    m0.a_2.LIMIT_TO_FIRST, baseQuery.i, baseQuery.j);
            FirebaseFirestore queryFirestore = rankingQuery.b;
            h_2<x> rankingTask = new v(limitedQuery, queryFirestore).a();
            rankingTask.b(j_2.a, new RankingLoadListener(viewModel));
        } else {
            Log.d(TAG, "firestore DB not existed");
        }
        progressViewModel.rankingList.e(F(), new b.r.q() {
            @Override
            public void a(Object o) {
                List users = (List) o;
                Log.d(TAG, "fetching list user success");
                // Each emission replaces the adapter's whole list rather than merging into it.
                rankingAdapter.users = users;
                rankingAdapter.a_6.b();
            }
        });

        // Items never change the RecyclerView's own size, so it can skip re-measuring itself on
        // item updates.
        rankingRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(k());
        rankingRecyclerView.setLayoutManager(layoutManager);
        rankingRecyclerView.setAdapter(rankingAdapter);

        progressViewModel.totalScore.e(F(), new b.r.q() {
            @Override
            public void a(Object o) {
                Integer integer = (Integer) o;
                // The label is looked up by name at runtime; if it is missing, getIdentifier gives
                // 0 and getString throws Resources.NotFoundException.
                String rankingStr = getResources().getString(getResources().getIdentifier("ranking_title", "string", p().getPackageName()));
                rankingTextView.setText(rankingStr + ": " + String.valueOf(integer));
            }
        });

        // Runs last so that the views, the observers and viewModel.firestore are all ready before
        // bindUser may use them.
        showGuestState();
        return view;
    }

    @Override
    public void M(Bundle savedInstanceState) {
        H = true;
    }

    /**
     * Binds the current user if there is one, otherwise resets avatar, labels and button to their
     * signed-out form.
     */
    public void showGuestState() {
        s signedInAccount = ((MainActivity) k()).currentUser;

        if (signedInAccount != null) {
            // signed in
            bindUser(signedInAccount);
        } else {
            // guest state
            // update UI to show guest state
            avatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_circle));
            String usernameStr = getResources().getString(getResources().getIdentifier("username_title", "string", p().getPackageName()));
            usernameTextView.setText(usernameStr);
            String rankingStr = getResources().getString(getResources().getIdentifier("ranking_title", "string", p().getPackageName()));
            rankingTextView.setText(rankingStr);
            String loginStr = getResources().getString(getResources().getIdentifier("login", "string", p().getPackageName()));
            loginButton.setText(loginStr);
            // Replaces any logout listener bindUser set earlier, so the button always matches the
            // shown state.
            loginButton.setOnClickListener(new StartLoginClickListener(this));

        }
    }

    /**
     * The user must also be an s0, or the cast below throws.
     */
    public void bindUser(s user) {
        // With no value from h() the avatar keeps whatever image it already shows.
        if (user.h() != null) {
            y imageRequest = u.d().e(user.h().toString());
            imageRequest.c(R.drawable.ic_account_circle);
            imageRequest.f = R.drawable.ic_account_circle;
            imageRequest.b(avatarImageView, null);
        }

        s0 signedInUser = (s0) user;
        String displayName = signedInUser.f.g;
        // A null display name leaves the previous username text in place.
        if (displayName != null) {
            usernameTextView.setText(displayName);
        }

        ProgressViewModel viewModel = progressViewModel;
        if (viewModel.firestore != null) {
            // The document id is the fixed prefix plus that field, e.g. "abc" gives "user_abc".
            String documentId = "user_" + signedInUser.f.e;
            h_2<g_2> userTask = viewModel.firestore.a("users").g(documentId).b();
            userTask.b(j_2.a, new TotalScoreListener(viewModel));
        } else {
            Log.d(TAG, "firestore DB not existed");
        }

        String logoutStr = getResources().getString(getResources().getIdentifier("logout", "string", p().getPackageName()));
        loginButton.setText(logoutStr);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log out google account
                final MainActivity activity = (MainActivity) k();
                final d.c.a.a.e_2 authHelper = d.c.a.a.e_2.b();
                final Context context = p();

                d.d.b.b.e.n.d_2 authClient = t.U(context);
                GoogleApiClient authApiClient = authClient.g;
                t.p(authApiClient, "client must not be null");
                h_2 authTask = d.d.b.b.e.o.s.a(authApiClient.g(new k(authApiClient)))
                        .e(new d.c.a.a.c_2(authHelper));
                // Both slots must be filled before they are combined below.
                h_2[] signOutTasks = new h_2[2];

                // facebook logout
                if (d.c.a.a.v.b.f_2.b) {
                    // Runs only when the flag is set; it also clears "express_login_allowed".
                    LoginManager loginManager = LoginManager.a();
                    d.b.a_2.e(null);
                    a0.c(null);
                    SharedPreferences.Editor editor = loginManager.c.edit();
                    editor.putBoolean("express_login_allowed", false);
                    editor.apply();
                }

                // google logout
                GoogleSignInOptions signInOptions = GoogleSignInOptions.t_2;
                t.s(signInOptions);
                final d.d.b.b.b.a.f.b_2 mGoogleSignInClient = new d.d.b.b.b.a.f.b_2(context, signInOptions);
                GoogleApiClient signInApiClient = mGoogleSignInClient.g;
                Context clientContext = mGoogleSignInClient.a;
                boolean useStatusResult = mGoogleSignInClient.g() == 3;
                d.d.b.b.b.a.f.d.h_2.a.a("Signing out");
                d.d.b.b.b.a.f.d.h_2.c(clientContext);
                BasePendingResult signOutResult;
                // In this case the result is set at once from a fixed status instead of being
                // issued through signInApiClient.
                if (useStatusResult) {
                    Status status = Status.i;
                    t.p(status, "Result must not be null");
                    signOutResult = new q(signInApiClient);
                    signOutResult.g(status);
                } else {
                    signOutResult = signInApiClient.g(new i_2(signInApiClient));
                }
                signOutTasks[0] = d.d.b.b.e.o.s.a(signOutResult);
                signOutTasks[1] = authTask;

                // The completion listener is attached to the combined task, not to either sign-out
                // task alone.
                h_2 logoutTask = d.d.b.b.e.s.f_2.B(signOutTasks).e(new d.c.a.a.d_2(authHelper));
                logoutTask.b(j_2.a, new LogoutCompleteListener(
                        ProgressFragment.this,
                        activity));
                // Logged on click, before the sign-out tasks have finished or even succeeded.
                activity.analytics.a(("user_logout"), null);
            }
        });
    }

}
