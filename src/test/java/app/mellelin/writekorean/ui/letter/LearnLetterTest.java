/*
 * Walks a whole letter lesson under Robolectric with native graphics: it opens Consonants 1, picks
 * ㅅ, checks the sound button and a partly traced first stroke, then learns two letters in a row
 * and follows the screen as it advances by letterId. click finds a list row by its text, scrolling
 * when needed; write traces every stroke of a WhitePaper and waits for each to settle; learn runs
 * train mode, the guide tap, practice and the guide tap again. learnedToday inserts learn records
 * and counts today's rows on a worker thread, and its counts before and after the first learn show
 * that finishing practice stores exactly one record.
 */
package app.mellelin.writekorean.ui.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.LearnRecord;
import app.mellelin.writekorean.AppRun;
import app.mellelin.writekorean.AppUtils;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.components.WhitePaper.PlayingMode;
import app.mellelin.writekorean.ui.components.WhitePaper.StrokeState;
import app.mellelin.writekorean.ui.components.WhitePaper;
import app.mellelin.writekorean.ui.components.WhitePaperTest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A letter traced stroke by stroke on its guide finishes; the guide leads to practice, a
 * finished practice is stored, and the guide then opens the next letter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnLetterTest {

  /** Scrolls a list to the row whose text view shows text, and clicks it. */
  static void click(MainActivity activity, int list, int textView, String text) {
    RecyclerView rows = activity.findViewById(list);
    // Scans the visible children, then scrolls 100 pixels and scans again, at most 20 times, so a
    // row more than about 2000 pixels down is reported as missing.
    for (int scroll = 0; scroll < 20; scroll++) {
      for (int i = 0; i < rows.getChildCount(); i++) {
        TextView label = rows.getChildAt(i).findViewById(textView);
        // contentEquals compares with the CharSequence from getText, which need not be a String.
        if (label != null && text.contentEquals(label.getText())) {
          rows.getChildAt(i).performClick();
          AppRun.idle(300);
          return;
        }
      }
      rows.scrollBy(0, 100);
      AppRun.idle(0);
    }
    throw new AssertionError("no row " + text);
  }

  /** Traces every stroke along its guide, letting each morph and fade run. */
  static void write(WhitePaper paper) {
    for (int stroke = 0; stroke < paper.itemCount; stroke++) {
      // Traces the stroke at the paper's current position, then waits at most 30 idle steps until
      // the paper is Pending for the next stroke or Completed.
      WhitePaperTest.trace(paper, 1, 0);
      for (int i = 0; i < 30 && paper.strokeState != StrokeState.Pending
          && paper.strokeState != StrokeState.Completed; i++) {
        AppRun.idle(0);
      }
    }
    // One longer wait after the last stroke so the finished state is settled before the caller's
    // checks.
    AppRun.idle(300);
  }

  /** Finishes the letter in train and in practice mode, then taps the guide for the next one. */
  static void learn(LetterFragment screen) {
    write(screen.whitePaper);
    assertEquals(StrokeState.Completed, screen.whitePaper.strokeState);
    assertEquals(View.VISIBLE, screen.guideView.getVisibility());
    screen.guideView.performClick();
    AppRun.idle(300);
    assertEquals(PlayingMode.PRACTICE, screen.whitePaper.getPlayingMode());
    assertEquals(View.INVISIBLE, screen.guideView.getVisibility());
    screen.hintButton.performClick();
    write(screen.whitePaper);
    // The same guide tap now has another effect: after a finished practice it moves on to the next
    // letter and back to TRAIN, which the caller checks through letterId and the title.
    screen.guideView.performClick();
    AppRun.idle(300);
    assertEquals(PlayingMode.TRAIN, screen.whitePaper.getPlayingMode());
  }

  /** Today's learn rows, counted off the main thread as the letter screen does. */
  static int learnedToday(final MainActivity activity, final int add) throws Exception {
    // A one-element array lets the lambda hand its count back, since a captured local must be
    // effectively final.
    final int[] count = new int[1];
    Thread thread = new Thread(() -> {
      for (int i = 0; i < add; i++) {
        LearnRecord record = new LearnRecord();
        record.date = AppUtils.currentDateTime();
        UserDatabase.getInstance(activity).learnDao().insert(record);
      }
      // With add set to 0 the thread only counts, which is how the test reads the total after
      // learning.
      String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
      count[0] = UserDatabase.getInstance(activity).learnDao().getLearnRecordsByDate(today).size();
    });
    thread.start();
    // join waits for the inserts and the count, and makes count[0] as written by the thread
    // visible here.
    thread.join();
    return count[0];
  }

  @Test
  public void tracedLettersFinishAndTheGuideLeadsThroughPracticeToTheNextLetter() throws Exception {
    // every clip opens, so the letter screen holds a player for its sound
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    MainActivity activity = AppRun.start();
    // Getting 4 after adding 4 shows today had no rows before, so the 5 after the first learn
    // means exactly one stored record.
    assertEquals(4, learnedToday(activity, 4));
    click(activity, R.id.groups_rv, R.id.group_name_tv, "Consonants 1");
    click(activity, R.id.group_letters_rv, R.id.letter_tv, "ㅅ");
    LetterFragment screen = (LetterFragment) AppRun.screen(activity);
    WhitePaper paper = screen.whitePaper;
    assertEquals("ㅅ", screen.titleView.getText().toString());
    assertEquals(View.INVISIBLE, screen.guideView.getVisibility());
    MediaPlayer sound = screen.mediaPlayer;
    screen.soundButton.performClick();
    // END is the state Robolectric's shadow player enters on release(), so after the sound button
    // the held player has been released.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

    WhitePaperTest.trace(paper, 1, 200);
    assertEquals(StrokeState.Pending, paper.strokeState);
    assertEquals(1, paper.currentIndex);
    // reviewRequested starts false, so the true checked after learning comes from finishing the
    // letter.
    assertFalse(activity.reviewRequested);

    learn(screen);
    assertEquals(5, learnedToday(activity, 0));
    assertTrue(activity.reviewRequested);
    // Letters advance by letterId: after ㅅ comes 8, shown as ㅇ, then 9, shown as ㅈ.
    assertEquals(8, screen.letterId);
    assertEquals("ㅇ", screen.titleView.getText().toString());

    learn(screen);
    assertEquals(9, screen.letterId);
    assertEquals("ㅈ", screen.titleView.getText().toString());

    write(paper);
    // Replay on a finished letter puts the paper back to Pending at currentIndex 1, the same state
    // the partial trace of the first letter left.
    screen.replayButton.performClick();
    assertEquals(StrokeState.Pending, paper.strokeState);
    assertEquals(1, paper.currentIndex);
  }
}
