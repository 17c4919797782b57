/*
 * Opens the lesson result screen for chosen scores and times and checks the single testing_result
 * row kept for lesson 1. showResult puts a LessonProgress into the activity's
 * TestGroupResultViewModel and then navigates to the screen. best summarises the stored rows
 * through LessonTestTest.rows.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.data.LessonProgress;
import app.data.LetterEntity;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultFragment;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lesson's records and attainable score, and the best result kept once per lesson. */
@RunWith(RobolectricTestRunner.class)
public class ResultRulesTest {

  @Test
  public void onlyAHigherScoreReplacesTheStoredResult() {
    MainActivity activity = AppRun.start();
    // 30 of 60 points shows as 50/100 and is stored as 0.5; 65 s shows as 01:05.
    TestGroupResultFragment result = showResult(activity, 30, 65);
    assertEquals("Score 50/100", result.scoreText.getText().toString());
    assertEquals("Time 01:05", result.timeText.getText().toString());
    assertEquals("1 0.5 65", best(activity));

    // 24 points (0.4) is lower. 30 points in 10 s ties the score with less time and still leaves
    // the 65 s row.
    showResult(activity, 24, 10);
    assertEquals("1 0.5 65", best(activity));
    showResult(activity, 30, 10);
    assertEquals("1 0.5 65", best(activity));
    // 45 points (0.75) is higher and replaces the row, time included.
    showResult(activity, 45, 70);
    assertEquals("1 0.75 70", best(activity));
  }

  static List<LetterEntity> letters(int count) {
    List<LetterEntity> letters = new ArrayList<>();
    for (int id = 1; id <= count; id++) {
      LetterEntity letter = new LetterEntity();
      letter.letterId = id;
      letter.groupId = 1;
      // Takes one character per id from a five-letter string, so count can be at most 5.
      letter.letter = "ㄱㄴㄷㄹㅁ".substring(id - 1, id);
      letters.add(letter);
    }
    return letters;
  }

  /** Opens the result screen for a finished run of lesson 1 (four letters, 60 points). */
  static TestGroupResultFragment showResult(MainActivity activity, float score, int seconds) {
    LessonProgress progress = new LessonProgress(1, letters(4));
    progress.score = score;
    // Here stage carries the run's seconds.
    progress.stage = seconds;
    // The value is set before navigating, so it is already in the activity-scoped model when the
    // screen opens.
    new ViewModelProvider(activity).get(TestGroupResultViewModel.class).getTestResult()
        .setValue(progress);
    Bundle args = new Bundle();
    args.putInt("group_id", 1);
    Navigation.findNavController(activity, R.id.nav_host_fragment)
        .navigate(R.id.nav_test_group_result, args);
    AppRun.idle(1000);
    return (TestGroupResultFragment) AppRun.screen(activity);
  }

  static String best(MainActivity activity) {
    // Returns the row count, highest score and highest time joined by spaces. A count of 1 shows
    // that a replaced result does not add a row.
    return LessonTestTest.rows(activity, "SELECT COUNT(*) || ' ' || MAX(score) || ' ' || MAX(time)"
        + " FROM testing_result WHERE lesson_id = 1");
  }
}
