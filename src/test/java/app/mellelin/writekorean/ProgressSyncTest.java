/*
 * Runs the app under Robolectric to check the Progress tab and the two-way sync between the local
 * testing_result table and cloud documents held in FirebaseFirestore's documents map. Each test
 * seeds local rows with saveLocal. It signs in through signIn, which writes the new user's cloud
 * results before MainActivity handles the sign-in result. It then reads both sides back with
 * document and localRows. Cloud paths follow one layout: user documents at users/user_<uid> and
 * results under them, built by resultPath.
 */
package app.mellelin.writekorean;

import static app.data.UserDatabaseTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TestingResult;
import app.data.TestingResultDaoImpl;
import app.data.UserProfile;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.progress.ProgressFragment;
import app.ui.progress.RankingAdapter;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Progress tab, sign-in with the two-way sync of test results, and sign-out;
 * then the sync rules one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressSyncTest {

  /**
   * Set anew before every test; all helpers reach the database and navigation through it.
   */
  MainActivity activity;

  /**
   * Runs before each test so every test starts from its own launched MainActivity.
   */
  @Before
  public void start() {
    activity = AppRun.start();
  }

  @Test
  public void progressTabSignInRankingAndSignOut() throws Exception {
    // Local totals are score 4.0 + 3.0 = 7.0 and time 60 + 50 = 110 s. The screen shows 35.0/100,
    // five times the score sum as in the other tests, along with 2 lessons and 01:50.
    saveLocal(result(1, 4.0f, 60), result(2, 3.0f, 50));
    ProgressFragment progress = openProgress();
    assertEquals("35.0/100", progress.starTextView.getText().toString());
    assertEquals("2/20", progress.lessonTextView.getText().toString());
    assertEquals("01:50", progress.timeTextView.getText().toString());
    assertEquals("Name", progress.usernameTextView.getText().toString());
    assertEquals("Login", progress.loginButton.getText().toString());

    // Mina has no cloud results, so her new user document takes the local totals of 7.0 and 110 s.
    String mina = signIn(progress, "Mina", "mina@example.com", null);
    Map<String, Object> minaDoc = document("users/user_" + mina);
    assertEquals("Mina", minaDoc.get("name"));
    assertEquals("mina@example.com", minaDoc.get("email"));
    assertEquals(7.0, minaDoc.get("totalScore"));
    assertEquals(110L, minaDoc.get("totalTime"));
    List<String> events = FirebaseAnalytics.getInstance(activity).events;
    assertTrue(events.containsAll(Arrays.asList("user_login", "user_login_success", "user_created_success")));

    progress = openProgress();
    assertEquals("Mina", progress.usernameTextView.getText().toString());
    assertEquals("Rank: 1", progress.rankingTextView.getText().toString());
    assertEquals("Logout", progress.loginButton.getText().toString());

    // The same button now signs out, clearing both the activity's user and FirebaseAuth's user.
    progress.loginButton.performClick();
    AppRun.idle(200);
    assertNull(activity.currentUser);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals("Name", progress.usernameTextView.getText().toString());
    assertEquals("Login", progress.loginButton.getText().toString());
    assertTrue(events.contains("user_logout"));

    // Jun already has lesson 1 in the cloud from another device: same score, less time, so the
    // cloud copy stays and Jun ranks before Mina on time.
    String jun = signIn(progress, "Jun", "jun@example.com", cloud(1, 4.0, 10));
    // Cloud lesson 1 (4.0, 10 s) plus local lesson 2 (3.0, 50 s), still on the device from Mina's
    // session, gives 7.0 and 60 s.
    assertEquals(7.0, document("users/user_" + jun).get("totalScore"));
    assertEquals(60L, document("users/user_" + jun).get("totalTime"));

    progress = openProgress();
    assertEquals("Jun", progress.usernameTextView.getText().toString());
    assertEquals("Rank: 1", progress.rankingTextView.getText().toString());
    List<String> board = new ArrayList<>();
    // Names in the adapter's order, which is the ranking order.
    for (UserProfile user : progress.rankingAdapter.users) {
      board.add(user.name);
    }
    assertEquals("[Jun, Mina]", board.toString());
    // each visit's screen stops listening for the user when it goes
    assertEquals(1, activity.userObservable.countObservers());
  }

  @Test
  public void rankingRowsReusedOnScrollShowOnlyTheirOwnUser() {
    // ten named users with a time, then twenty with neither, who get the rows scrolled away
    for (int i = 1; i <= 30; i++) {
      Map<String, Object> user = new HashMap<>();
      user.put("uid", "u" + i);
      user.put("totalScore", 31.0 - i);
      user.put("totalTime", i <= 10 ? 60L : 0L);
      if (i <= 10) {
        user.put("name", "User " + i);
      }
      FirebaseFirestore.getInstance().documents.put("users/user_u" + i, user);
    }
    RecyclerView board = openProgress().rankingRecyclerView;
    // Twenty scrolls of 200 px, with queued work run after each, push the first ten rows off
    // screen so their holders are reused further down.
    for (int i = 0; i < 20; i++) {
      board.scrollBy(0, 200);
      AppRun.idle(0);
    }
    for (int i = 0; i < board.getChildCount(); i++) {
      RankingAdapter.RankingViewHolder row =
          (RankingAdapter.RankingViewHolder) board.getChildViewHolder(board.getChildAt(i));
      // Every visible row belongs to users 11 to 30, who have no name and zero time. Empty texts
      // prove a reused holder kept nothing from a named user.
      assertTrue(row.getAdapterPosition() >= 10);
      assertEquals("", row.nameTextView.getText().toString());
      assertEquals("", row.timeTextView.getText().toString());
    }
  }

  @Test
  public void betterScoreWinsBothWays() throws Exception {
    // Local lesson 1 is worse than the cloud's (0.5 < 0.8) and local lesson 2 is better (0.9 >
    // 0.5), so each side must take the other's better copy.
    saveLocal(result(1, 0.5f, 40), result(2, 0.9f, 45));
    String uid = signIn(openProgress(), "Ana", "ana@example.com", cloud(1, 0.8, 60, 2, 0.5, 15));
    assertEquals(0.8, document(resultPath(uid, 1)).get("score"));
    // Uses a delta because the local float 0.9f widens to a double that is not exactly 0.9.
    assertEquals(0.9, (Double) document(resultPath(uid, 2)).get("score"), 1e-6);
    assertEquals(45L, document(resultPath(uid, 2)).get("time"));
    // one local row per lesson: the cloud's better lesson 1 replaces the local one
    assertEquals("[1:0.8:60, 2:0.9:45]", localRows().toString());
    // the cloud total is a double just under 1.7: the user alone on the board ranks first
    ProgressFragment progress = openProgress();
    // 8.5 is five times 0.8 + 0.9; 01:45 is 60 s from the cloud's lesson 1 plus 45 s from local
    // lesson 2.
    assertEquals("8.5/100", progress.starTextView.getText().toString());
    assertEquals("01:45", progress.timeTextView.getText().toString());
    assertEquals("Rank: 1", progress.rankingTextView.getText().toString());
  }

  @Test
  public void tieKeepsBothCopies() throws Exception {
    saveLocal(result(3, 2.0f, 20));
    // Both sides have score 2.0, so the cloud keeps 99 s and the local row keeps 20 s; time does
    // not break the tie.
    String uid = signIn(openProgress(), "Ana", "ana@example.com", cloud(3, 2.0, 99));
    assertEquals(99L, document(resultPath(uid, 3)).get("time"));
    assertEquals("[3:2.0:20]", localRows().toString());
    // nothing was saved to the cloud, so the new user document keeps its zero totals
    Map<String, Object> user = document("users/user_" + uid);
    assertEquals(uid, user.get("uid"));
    assertEquals(0.0, user.get("totalScore"));
    assertEquals(0L, user.get("totalTime"));
  }

  @Test
  public void missingResultsAreAddedBothWays() throws Exception {
    saveLocal(result(1, 4.0f, 60));
    // Local lesson 1 is uploaded with lesson_id stored as a Long, and the cloud-only lesson 4 is
    // added to the local table.
    String uid = signIn(openProgress(), "Ana", "ana@example.com", cloud(4, 3.5, 70));
    assertEquals(1L, document(resultPath(uid, 1)).get("lesson_id"));
    assertEquals(4.0, document(resultPath(uid, 1)).get("score"));
    assertTrue(localRows().contains("4:3.5:70"));
  }

  /**
   * Selects the first tab and then the third, so the Progress tab is selected again even if it was
   * already showing. The idles let the screen change settle before the current screen is read.
   */
  ProgressFragment openProgress() {
    activity.tabLayout.getTabAt(0).select();
    AppRun.idle(100);
    activity.tabLayout.getTabAt(2).select();
    AppRun.idle(300);
    return (ProgressFragment) AppRun.screen(activity);
  }

  /**
   * Login on the progress screen, the sign-in screen stand-in, then its result to MainActivity;
   * cloudResults are stored for the signed-in user before the app sees the result.
   */
  String signIn(ProgressFragment progress, String name, String email, Map<Integer, Map<String, Object>> cloudResults) {
    progress.loginButton.performClick();
    // The sign-in screen is captured as a request for a result instead of being run.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    // This is the request code the app used; it is passed back unchanged below.
    assertEquals(123, request.requestCode);
    // Builds the sign-in activity from the captured intent so it gets exactly what the app sent.
    KickoffActivity signInScreen = Robolectric.buildActivity(KickoffActivity.class, request.intent).setup().get();
    signInScreen.nameInput.setText(name);
    signInScreen.emailInput.setText(email);
    signInScreen.signInButton.performClick();
    assertTrue(signInScreen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(signInScreen).getResultCode());
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    // These are written after sign-in but before the result reaches the app, so the sync finds
    // them already in the cloud.
    if (cloudResults != null) {
      for (Map.Entry<Integer, Map<String, Object>> entry : cloudResults.entrySet()) {
        FirebaseFirestore.getInstance().documents.put(resultPath(uid, entry.getKey()), entry.getValue());
      }
    }
    // The result is handed to MainActivity directly, with the code and intent the sign-in screen
    // set. The long idle lets the sync finish before the user check.
    activity.onActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(signInScreen).getResultIntent());
    AppRun.idle(1500);
    assertEquals(uid, activity.currentUser.getUid());
    return uid;
  }

  /**
   * Reads the arguments as lesson, score, time triples, so cloud(1, 0.8, 60, 2, 0.5, 15) gives
   * lessons 1 and 2. Lesson and time must be Integer and are stored as Long. The score is kept as
   * passed, so a double literal gives a Double. A later triple with the same lesson replaces an
   * earlier one.
   */
  static Map<Integer, Map<String, Object>> cloud(Object... lessonScoreTime) {
    Map<Integer, Map<String, Object>> results = new HashMap<>();
    for (int i = 0; i < lessonScoreTime.length; i += 3) {
      Map<String, Object> data = new HashMap<>();
      data.put("lesson_id", ((Integer) lessonScoreTime[i]).longValue());
      data.put("score", lessonScoreTime[i + 1]);
      data.put("time", ((Integer) lessonScoreTime[i + 2]).longValue());
      results.put((Integer) lessonScoreTime[i], data);
    }
    return results;
  }

  /**
   * For example, uid abc and lesson 3 give users/user_abc/test_results/test_result_3.
   */
  static String resultPath(String uid, int lessonId) {
    return "users/user_" + uid + "/test_results/test_result_" + lessonId;
  }

  static Map<String, Object> document(String path) {
    Map<String, Object> data = FirebaseFirestore.getInstance().documents.get(path);
    // Fails with the path in the message instead of returning null, so callers can use the map
    // directly.
    assertFalse(path + " missing", data == null);
    return data;
  }

  void saveLocal(TestingResult... results) throws Exception {
    TestingResultDaoImpl dao = (TestingResultDaoImpl) UserDatabase.getInstance(activity).testingResultDao();
    // Inserts through the DAO on a separate thread and blocks on get(), so the rows exist before
    // the test goes on and an insert failure surfaces here. The idle then lets main-thread
    // observers catch up.
    Executors.newSingleThreadExecutor().submit(() -> dao.insertResults(results)).get();
    AppRun.idle(200);
  }

  /** Every local testing_result row as "lesson:score:time". */
  List<String> localRows() throws Exception {
    // Reads on a separate thread as well and waits for the result. Ordering by lesson gives a
    // stable list to compare.
    return Executors.newSingleThreadExecutor().submit(() -> {
      List<String> rows = new ArrayList<>();
      try (Cursor cursor = UserDatabase.getInstance(activity).getOpenHelper().getReadableDatabase()
          .query("SELECT lesson_id, score, time FROM testing_result ORDER BY lesson_id")) {
        while (cursor.moveToNext()) {
          // Score is read as a float, so a stored 0.8 prints as 0.8.
          rows.add(cursor.getInt(0) + ":" + cursor.getFloat(1) + ":" + cursor.getInt(2));
        }
      }
      return rows;
    }).get();
  }
}
