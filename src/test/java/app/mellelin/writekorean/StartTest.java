/*
 * Launches the app through AppRun.start and checks that MainActivity opens on the Group screen
 * with three visible tabs and an action bar. When the screenshot system property names a file, the
 * test also draws the whole window into a bitmap and writes it there as PNG. Native graphics mode
 * makes that drawing real.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.mellelin.writekorean.ui.group.GroupFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The splash hands over to MainActivity, which opens on the Group tab. With
 * -Dscreenshot=FILE it also writes a picture of that screen to FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void splashOpensMainActivityOnGroupTab() throws Exception {
    MainActivity activity = AppRun.start();

    assertTrue(AppRun.screen(activity) instanceof GroupFragment);
    assertEquals(0, activity.tabLayout.getSelectedTabPosition());
    assertEquals(3, activity.tabLayout.getTabCount());
    assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
    assertTrue(activity.getSupportActionBar() != null);

    String file = System.getProperty("screenshot");
    // An unset or empty property skips the picture, so normal runs write nothing.
    if (file != null && !file.isEmpty()) {
      View root = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }
}
