/*
 * Plays a whole lesson test the way a user would, then checks the score, time, stored rows and the
 * best result shown. Every MediaPlayer created is recorded so sounds can be counted. The app is
 * started and lesson 1 opened, and each of the 14 records is answered according to its type.
 * Multiple choice is answered by tapping a button; writing is answered by dragging along each
 * stroke's guide. The expected score is summed along the way. The result screen, three user
 * tables, the Testing tab's rating and the lesson's best score must all agree with that sum out of
 * 105.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.PathMeasure;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.LessonProgress;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.components.WhitePaper;
import app.mellelin.writekorean.ui.testgroup.TestGroupFragment;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultFragment;
import app.mellelin.writekorean.ui.testing.TestingFragment;
import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;
import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;
import app.ui.testing.TestingAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Testing tab -> lesson 1 -> Start, every record through its test screen, then the
 * result screen, the stored rows, and the best result on the Testing tab and the lesson screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonTestTest {

  @Test
  public void lessonTestRunsEveryRecordAndKeepsTheBestResult() {
    List<MediaPlayer> sounds = new ArrayList<>();
    // Every media source reports default info so players can be prepared under Robolectric. The
    // create listener collects each player that is made.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    MainActivity activity = AppRun.start();
    TestGroupFragment lesson = openLesson(activity);
    lesson.startButton.performClick();
    AppRun.idle(100);
    // the first question's letter sounds once
    assertEquals(1, sounds.size());
    LessonProgress progress = lesson.viewModel.getTestResult().getValue();
    int records = progress.records.size();
    assertEquals(14, records);
    // getProgress is the maximum score. At 5 per choice record and 10 per writing record, 14
    // records reach 105 only with seven of each.
    assertEquals(105f, progress.getProgress(), 0f);

    float expected = 0;
    for (int i = 0; i < records; i++) {
      Fragment screen = AppRun.screen(activity);
      if (progress.records.get(i).testType == 1) {
        TestMultiChoiceFragment test = (TestMultiChoiceFragment) screen;
        if (i == 0) {
          test.hintButton.performClick();
        }
        Button right = choice(test, true);
        (i == 1 ? choice(test, false) : right).performClick();
        // The first record is answered after a hint and the second wrongly, so when they are
        // multiple choice both earn 0. Every later right answer earns 5.
        expected += i > 1 ? 5 : 0;
        test.nextButton.performClick();
      } else {
        TestWritingFragment test = (TestWritingFragment) screen;
        int strokes = test.letter.paths.size();
        if (i == 9) {
          test.hintButton.performClick();
        }
        for (int stroke = 0; stroke < strokes; stroke++) {
          trace(test.paper, stroke);
        }
        // The writing screen must count as finished once every stroke has been traced.
        assertTrue(test.finished);
        // The hint on the tenth record costs one stroke's share. Example: a 3-stroke letter earns
        // 2 × 10 / 3 ≈ 6.67 instead of 10.
        expected += (strokes - (i == 9 ? 1 : 0)) * 10f / strokes;
        test.nextButton.performClick();
      }
      // Lets the next question's screen appear before the loop reads it.
      AppRun.idle(100);
    }

    TestGroupResultFragment result = (TestGroupResultFragment) AppRun.screen(activity);
    // Example: an expected score of 90 gives round(85.71) = 86.
    int percent = Math.round(expected / 105 * 100);
    assertEquals(expected, progress.score, 0.01f);
    assertEquals("Score " + percent + "/100", result.scoreText.getText().toString());
    // The bar shows the score as five stars: 90 of 105 is about 4.29, checked to within a quarter
    // star.
    assertEquals(expected / 105 * 5, result.scoreBar.getRating(), 0.25f);
    // stage is split into minutes and seconds. Example: 75 gives Time 01:15.
    assertEquals(String.format("Time %02d:%02d", progress.stage / 60, progress.stage % 60),
        result.timeText.getText().toString());
    // One testing session, one detail row per record, and one best result for the lesson, whose
    // score is stored as the fraction expected / 105.
    assertEquals("1", rows(activity, "SELECT COUNT(*) FROM testing WHERE lesson_id = 1"));
    assertEquals("14", rows(activity, "SELECT COUNT(*) FROM testing_detail WHERE testing_id = "
        + progress.sessionId));
    assertEquals("1", rows(activity, "SELECT COUNT(*) FROM testing_result WHERE lesson_id = 1"));
    assertEquals(expected / 105, Float.parseFloat(rows(activity,
        "SELECT score FROM testing_result WHERE lesson_id = 1")), 0.001f);

    // Back from the result screen to the Testing tab, whose first row must show the new best as a
    // rating.
    activity.onBackPressed();
    AppRun.idle(100);
    TestingFragment testing = (TestingFragment) AppRun.screen(activity);
    TestingAdapter.GroupViewHolder row =
        (TestingAdapter.GroupViewHolder) testing.groupsView.findViewHolderForAdapterPosition(0);
    assertEquals(expected / 105 * 5, row.ratingBar.getRating(), 0.25f);
    // Opening the lesson again must show the same rounded percent as its best score.
    lesson = openLesson(activity);
    assertEquals("Best score " + percent + "/100", lesson.scoreText.getText().toString());
  }

  /** From the Testing tab, opens the first lesson. */
  static TestGroupFragment openLesson(MainActivity activity) {
    // Tab 1 is the Testing tab. The idle lets its list load before row 0 is read.
    activity.tabLayout.getTabAt(1).select();
    AppRun.idle(100);
    RecyclerView groups = ((TestingFragment) AppRun.screen(activity)).groupsView;
    // findViewHolderForAdapterPosition returns null for a row that has not been laid out; row 0 is
    // laid out after the idle.
    groups.findViewHolderForAdapterPosition(0).itemView.performClick();
    AppRun.idle(100);
    return (TestGroupFragment) AppRun.screen(activity);
  }

  /** The choice button showing the asked letter, or one that doesn't. */
  static Button choice(TestMultiChoiceFragment test, boolean right) {
    for (Button button : new Button[] {test.choice1Button, test.choice2Button, test.choice3Button,
        test.choice4Button}) {
      // When right is true, the button whose text matches the letter is picked; otherwise the
      // first button that does not match is picked.
      if (test.currentLetter.letter.equals(button.getText().toString()) == right) {
        return button;
      }
    }
    throw new AssertionError("no such choice");
  }

  /** Draws the stroke along its guide, then lets the paper take it. */
  static void trace(WhitePaper paper, int stroke) {
    // medianPaths holds one guide per stroke, converted to a framework Path so PathMeasure can
    // walk along it.
    PathMeasure guide = new PathMeasure(paper.medianPaths.get(stroke).toFrameworkPath(), false);
    float[] point = new float[2];
    // Steps of 25 along the guide, clamped at its end so the last move lands on the end point.
    // Example: a guide of length 60 gives points at 0, 25, 50 and then 60, since 75 is clamped.
    for (float at = 0; at <= guide.getLength() + 25; at += 25) {
      guide.getPosTan(Math.min(at, guide.getLength()), point, null);
      touch(paper, at == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point);
    }
    touch(paper, MotionEvent.ACTION_UP, point);
    // A second of simulated time runs the work the paper posts after a stroke, before the next
    // stroke begins.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  static void touch(WhitePaper paper, int action, float[] point) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
    paper.dispatchTouchEvent(event);
    event.recycle();
  }

  /** The first column of the query's first row in the user database. */
  static String rows(MainActivity activity, String sql) {
    // Goes through the app's own singleton, so the query sees exactly what the screens wrote.
    try (Cursor cursor = UserDatabase.getInstance(activity).getOpenHelper().getReadableDatabase()
        .query(sql)) {
      cursor.moveToFirst();
      return cursor.getString(0);
    }
  }
}
