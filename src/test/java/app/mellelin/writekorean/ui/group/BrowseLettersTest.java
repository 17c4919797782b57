/*
 * Drives the app from the Group tab into a group's letter list and then into one letter, checking
 * at each step that the lists match the database rows and the activity's native ads. Group names
 * are read straight from the groups table and compared, in order, with the group entries of the
 * adapter's mixed item list, with ads left out. The static helpers tap row 0 of a list and then
 * poll, at most 50 times, until the next screen's data is present; SettingsTest reuses
 * openFirstGroup and openFirstLetter. Two back presses at the end return to the Group tab, where
 * the observer count on statusObservable is checked.
 */
package app.mellelin.writekorean.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.data.GroupWithLetters;
import app.data.LetterEntity;
import app.mellelin.writekorean.AppRun;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.ui.groupletter.GroupLetterFragment;
import app.mellelin.writekorean.ui.letter.LetterFragment;
import app.ui.groupletter.GroupLetterAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group tab -> a group's letters -> a letter. */
@RunWith(RobolectricTestRunner.class)
public class BrowseLettersTest {

  @Test
  public void groupTabOpensAGroupsLettersAndThenALetter() {
    MainActivity activity = AppRun.start();
    GroupFragment groups = shownGroups(activity);
    List<String> names = new ArrayList<>();
    // The query has no ORDER BY, so the list comparison below holds only if the adapter lists
    // groups in the table's own row order.
    try (Cursor cursor = AppDatabase.getInstance(activity).getOpenHelper().getReadableDatabase()
        .query("SELECT name FROM groups")) {
      while (cursor.moveToNext()) {
        names.add(cursor.getString(0));
      }
    }
    List<String> shown = new ArrayList<>();
    // Adapter items mix group entries and ad objects; keeping only GroupWithLetters entries lines
    // the names up with the table rows.
    for (Object item : groups.adapter.items) {
      if (item instanceof GroupWithLetters) {
        shown.add(((GroupWithLetters) item).group.groupName);
      }
    }
    assertEquals(names, shown);
    // 7 groups, 3 ads: from index 3 in steps of 7 / 3 + 1 = 3, the third ad would land past the end
    assertEquals(9, groups.adapter.items.size());
    // assertSame, not assertEquals: the adapter must hold the activity's own ad objects at
    // positions 3 and 6.
    assertSame(activity.nativeAds.get(0), groups.adapter.items.get(3));
    assertSame(activity.nativeAds.get(1), groups.adapter.items.get(6));
    // Position 3 must be bound as an ad row, and its headline view must show the first ad's
    // headline.
    GroupAdapter.AdViewHolder ad =
        (GroupAdapter.AdViewHolder) groups.groupsRecyclerView.findViewHolderForAdapterPosition(3);
    assertEquals(activity.nativeAds.get(0).getHeadline(),
        ((TextView) ad.adView.getHeadlineView()).getText().toString());
    GroupAdapter.GroupViewHolder row =
        (GroupAdapter.GroupViewHolder) groups.groupsRecyclerView.findViewHolderForAdapterPosition(0);
    assertEquals(names.get(0), row.nameText.getText().toString());

    GroupLetterFragment groupLetters = openFirstGroup(activity);
    // Opening a group puts its name in the action bar, and the next line requires the up arrow to
    // be on.
    assertEquals(names.get(0), activity.getSupportActionBar().getTitle().toString());
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    LetterEntity letter = groupLetters.groupLetters.get(0);
    GroupLetterAdapter.LetterViewHolder cell = (GroupLetterAdapter.LetterViewHolder)
        groupLetters.recyclerView.findViewHolderForAdapterPosition(0);
    assertEquals(letter.letter, cell.letterTextView.getText().toString());
    // The pronunciation is shown between slashes; a pronounce value of x shows as /x/.
    assertEquals("/" + letter.pronounce + "/", cell.pronounceTextView.getText().toString());

    // The letter list mixes in ads too: position 1 is an ad, so only row 0 is a letter that is
    // known here.
    assertTrue(groupLetters.adapter.items.get(1) instanceof UnifiedNativeAd);
    // The letter screen opened from row 0 must load the same letterId as the first entry of
    // groupLetters.
    assertEquals(letter.letterId, openFirstLetter(groupLetters).letterId);

    // back on the Group tab, only its list still listens for ads
    activity.onBackPressed();
    // Each back press pops one screen, first the letter and then the group's letters; the idle
    // after each lets the pop run before the next press and the checks.
    AppRun.idle(300);
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof GroupFragment);
    assertEquals(1, activity.statusObservable.countObservers());
  }

  /** On the Group tab, taps the first group. */
  public static GroupLetterFragment openFirstGroup(MainActivity activity) {
    GroupFragment groups = shownGroups(activity);
    // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this throws
    // NullPointerException if row 0 has not been bound yet.
    groups.groupsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    AppRun.idle(100);
    GroupLetterFragment groupLetters = (GroupLetterFragment) AppRun.screen(activity);
    // Bounded wait of at most 50 idle steps; on timeout it still returns the fragment with an
    // empty list, so the caller's get(0) reports the failure.
    for (int i = 0; i < 50 && groupLetters.groupLetters.isEmpty(); i++) {
      AppRun.idle(100);
    }
    return groupLetters;
  }

  /** The Group tab once its groups have arrived. */
  static GroupFragment shownGroups(MainActivity activity) {
    GroupFragment groups = (GroupFragment) AppRun.screen(activity);
    // Same bounded wait, keyed on the fragment's groups list; the caller then reads the adapter
    // items and view holders.
    for (int i = 0; i < 50 && groups.groups.isEmpty(); i++) {
      AppRun.idle(100);
    }
    return groups;
  }

  /** On a group's letters, taps the first letter. */
  public static LetterFragment openFirstLetter(GroupLetterFragment groupLetters) {
    groupLetters.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    AppRun.idle(100);
    // The activity comes from the fragment because this helper takes no activity argument; letter
    // stays null until loaded, which the loop waits for.
    LetterFragment letter = (LetterFragment) AppRun.screen((MainActivity) groupLetters.getActivity());
    for (int i = 0; i < 50 && letter.letter == null; i++) {
      AppRun.idle(100);
    }
    return letter;
  }
}
