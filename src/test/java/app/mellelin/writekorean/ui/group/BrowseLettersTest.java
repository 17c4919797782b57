package app.mellelin.writekorean.ui.group;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import app.data.GroupWithLetters;
import app.data.LetterEntity;
import app.mellelin.writekorean.AppRun;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.ui.groupletter.GroupLetterFragment;
import app.mellelin.writekorean.ui.letter.LetterFragment;
import app.ui.groupletter.GroupLetterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: Group tab -> a group's letters -> a letter. */
@RunWith(RobolectricTestRunner.class)
public class BrowseLettersTest {

  @Test
  public void groupTabOpensAGroupsLettersAndThenALetter() {
    MainActivity activity = AppRun.start();
    GroupFragment groups = (GroupFragment) AppRun.screen(activity);
    List<String> names = new ArrayList<>();
    try (Cursor cursor = AppDatabase.getInstance(activity).getOpenHelper().getReadableDatabase()
        .query("SELECT name FROM groups")) {
      while (cursor.moveToNext()) {
        names.add(cursor.getString(0));
      }
    }
    List<String> shown = new ArrayList<>();
    for (Object item : groups.adapter.items) {
      if (item instanceof GroupWithLetters) {
        shown.add(((GroupWithLetters) item).group.groupName);
      }
    }
    assertEquals(names, shown);
    GroupAdapter.GroupViewHolder row =
        (GroupAdapter.GroupViewHolder) groups.groupsRecyclerView.findViewHolderForAdapterPosition(0);
    assertEquals(names.get(0), row.nameText.getText().toString());

    GroupLetterFragment groupLetters = openFirstGroup(activity);
    assertEquals(names.get(0), activity.getSupportActionBar().getTitle().toString());
    LetterEntity letter = groupLetters.groupLetters.get(0);
    GroupLetterAdapter.LetterViewHolder cell = (GroupLetterAdapter.LetterViewHolder)
        groupLetters.recyclerView.findViewHolderForAdapterPosition(0);
    assertEquals(letter.letter, cell.letterTextView.getText().toString());
    assertEquals("/" + letter.pronounce + "/", cell.pronounceTextView.getText().toString());

    LetterFragment dbg = openFirstLetter(groupLetters);
    assertEquals(letter.letterId, dbg.letterId);
    System.out.println("DBG mediaPlayer " + dbg.mediaPlayer + " speed " + dbg.whitePaper.guideSpeed + " title " + activity.getSupportActionBar().getTitle());
  }

  /** On the Group tab, taps the first group. */
  public static GroupLetterFragment openFirstGroup(MainActivity activity) {
    GroupFragment groups = (GroupFragment) AppRun.screen(activity);
    groups.groupsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    AppRun.idle(100);
    return (GroupLetterFragment) AppRun.screen(activity);
  }

  /** On a group's letters, taps the first letter. */
  public static LetterFragment openFirstLetter(GroupLetterFragment groupLetters) {
    groupLetters.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    LetterFragment letter = (LetterFragment) AppRun.screen((MainActivity) groupLetters.getActivity());
    for (int i = 0; i < 50 && letter.letter == null; i++) {
      AppRun.idle(100);
    }
    return letter;
  }
}
