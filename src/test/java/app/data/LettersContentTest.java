/*
 * Checks the content that the first start writes into the letters database. It starts the app
 * through AppRun and reads all groups with their letters. There must be seven non-empty groups and
 * forty letters in all. Each letter needs at least one stroke path, whose dataString names a
 * string resource; strokeNodes must turn that string into at least two nodes, the first a MoveTo.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import app.mellelin.writekorean.AppRun;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.data.AppDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The letters content the app creates on its first start, read through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class LettersContentTest {

  @Test
  public void everyLetterHasStrokesWhosePathsParse() throws Exception {
    // Going through the splash is what opens, and so creates and fills, the letters database.
    MainActivity activity = AppRun.start();
    AppDatabase db = AppDatabase.getInstance(activity);
    Resources res = activity.getResources();
    List<GroupWithLetters> groups = UserDatabaseTest.value(db.letterGroupDao().getAllGroupsWithLetters());
    assertEquals(7, groups.size());
    int letters = 0;
    for (GroupWithLetters group : groups) {
      assertFalse(group.letters.isEmpty());
      for (LetterEntity letter : group.letters) {
        letters++;
        LetterDetail detail = UserDatabaseTest.value(db.letterDao().observeLetter(letter.letterId));
        assertTrue(letter.letter, detail.paths.size() >= 1);
        for (LetterPath path : detail.paths) {
          // getIdentifier returns 0 when no string resource has that name.
          int id = res.getIdentifier(path.dataString, "string", activity.getPackageName());
          assertNotEquals(path.dataString, 0, id);
          List<androidx.ui.graphics.vector.PathNode> nodes = app.mellelin.writekorean.AppUtils.strokeNodes(res.getString(id), 1, 0, 0);
          assertTrue(path.dataString, nodes.size() >= 2 && nodes.get(0) instanceof androidx.ui.graphics.vector.PathNode.MoveTo);
        }
      }
    }
    assertEquals(40, letters);
  }
}
