/*
 * Checks how MainActivity records rating prompts in the rating_request table and decides whether
 * the user counts as having rated. The helpers read the table straight from the database and the
 * last entry of the events list that FirebaseAnalytics exposes. Each test starts its own activity
 * and passes it to the helpers to reach the same database.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.mellelin.writekorean.data.UserDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rating button, the rating dialog, the five-day rule and the in-app review. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

  static SupportSQLiteDatabase db(MainActivity activity) {
    return UserDatabase.getDatabase(activity.getApplication()).getOpenHelper().getWritableDatabase();
  }

  static String requests(MainActivity activity) {
    StringBuilder rows = new StringBuilder();
    // Joins the rows as "type:result" pairs separated by spaces, oldest first, for example "1:0
    // 1:3"; an empty table gives "".
    try (Cursor cursor = db(activity).query("SELECT type, result FROM rating_request ORDER BY id")) {
      while (cursor.moveToNext()) {
        rows.append(cursor.getInt(0)).append(':').append(cursor.getInt(1)).append(' ');
      }
    }
    return rows.toString().trim();
  }

  static String lastEvent() {
    List<String> events = FirebaseAnalytics.getInstance(null).events;
    // Returns the most recent event; the list must not be empty.
    return events.get(events.size() - 1);
  }

  @Test
  public void ratingButtonStoresRequestAndCancelUpdatesIt() {
    MainActivity activity = AppRun.start();
    activity.ratingButton.performClick();
    AppRun.idle(300);

    // The button stores one row of type 1 with result 0 while the dialog is open.
    assertEquals("1:0", requests(activity));
    assertEquals("rating_show", lastEvent());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    dialog.cancel();
    AppRun.idle(300);
    // Cancelling rewrites that same row to result 3 instead of adding another one.
    assertEquals("1:3", requests(activity));
    assertEquals("rating_cancel", lastEvent());
  }

  @Test
  public void ratingRequestUnderFiveDaysOldCountsAsRated() {
    MainActivity activity = AppRun.start();
    assertFalse(activity.userRated);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Milliseconds in one day.
    long day = 24 * 3600 * 1000L;

    ContentValues old = new ContentValues();
    old.put("date", format.format(new Date(System.currentTimeMillis() - 6 * day)));
    old.put("type", 1);
    old.put("result", 0);
    // A request six days old is outside the five-day window. A newly set-up MainActivity reads the
    // table, so its flag reflects the rows present at that moment.
    db(activity).insert("rating_request", 0, old);
    MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppRun.idle(300);
    assertFalse(next.userRated);

    ContentValues recent = new ContentValues(old);
    recent.put("date", format.format(new Date(System.currentTimeMillis() - 4 * day)));
    // A request four days old falls inside the window; the older row stays, so one recent row is
    // enough.
    db(activity).insert("rating_request", 0, recent);
    next = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppRun.idle(300);
    assertTrue(next.userRated);
  }

  @Test
  public void backOnGroupScreenRunsReviewOrRatingDialog() {
    MainActivity activity = AppRun.start();
    // Fetches review info in advance; with it present, back on the group screen launches the
    // review flow instead of leaving.
    activity.requestInAppReview(true);
    AppRun.idle(300);
    assertNotNull(activity.reviewInfo);
    assertEquals("inapp_review_init_success", lastEvent());

    activity.onBackPressed();
    AppRun.idle(300);
    assertEquals("inapp_review_flow_success", lastEvent());
    assertFalse(activity.isFinishing());

    // Without review info the app's own rating dialog is shown, as type 2.
    activity.reviewInfo = null;
    activity.onBackPressed();
    AppRun.idle(300);
    assertEquals("2:0", requests(activity));
    assertFalse(activity.reviewRequested);
  }
}
