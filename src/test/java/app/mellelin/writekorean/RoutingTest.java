/*
 * Walks MainActivity's routing: tabs, the drawer, back presses and the toolbar navigation button
 * on each kind of screen, and when banner, interstitial and native ads appear along the way.
 * toolbarButton clicks the button found by its content description, then settle draws frames until
 * drawer animations end. openLetter reaches a letter screen through the NavController. Each test
 * starts from AppRun.start and checks the current screen with AppRun.screen.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.mellelin.writekorean.ui.group.GroupFragment;
import app.mellelin.writekorean.ui.groupletter.GroupLetterFragment;
import app.mellelin.writekorean.ui.letter.LetterFragment;
import app.mellelin.writekorean.ui.progress.ProgressFragment;
import app.mellelin.writekorean.ui.settings.SettingsFragment;
import app.mellelin.writekorean.ui.testgroup.TestGroupFragment;
import app.mellelin.writekorean.ui.testing.TestingFragment;
import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back and the toolbar button route by screen; tabs and the drawer navigate. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

  static void toolbarButton(MainActivity activity) {
    ArrayList<View> found = new ArrayList<>();
    // The navigation button is found by the content description the toolbar gives it; the first
    // match is clicked.
    activity.toolbar.findViewsWithText(found, activity.toolbar.getNavigationContentDescription(),
        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    found.get(0).performClick();
    settle(activity);
  }

  /** Drawing lets the drawer's slide animation run to its end. */
  static void settle(MainActivity activity) {
    View root = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's size, so the window must already be laid out; zero width
    // or height would make createBitmap throw.
    Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    // Twenty rounds of 50 ms give about a second of frames.
    for (int i = 0; i < 20; i++) {
      AppRun.idle(50);
      root.draw(canvas);
    }
  }

  static void openLetter(MainActivity activity) {
    Bundle args = new Bundle();
    args.putInt("group_id", 1);
    activity.navController.navigate(R.id.action_nav_group_to_nav_groupletter, args);
    AppRun.idle(300);
    // The same Bundle gains letter_id, so the letter screen gets group 1 and letter 1.
    args.putInt("letter_id", 1);
    activity.navController.navigate(R.id.action_nav_groupletter_to_nav_letter, args);
    AppRun.idle(300);
  }

  @Test
  public void tabsDrawerAndBackFromTopScreens() {
    MainActivity activity = AppRun.start();
    View banner = activity.findViewById(R.id.bannerAds);
    // On the starting group screen the banner is hidden but keeps its space: INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, banner.getVisibility());

    activity.tabLayout.getTabAt(1).select();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof TestingFragment);
    // Back from the Testing tab returns to the group screen and moves the tab selection back to
    // the first tab.
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof GroupFragment);
    assertEquals(0, activity.tabLayout.getSelectedTabPosition());

    activity.tabLayout.getTabAt(2).select();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof ProgressFragment);
    // On the Progress tab the toolbar button leads to the group screen instead of opening the
    // drawer.
    toolbarButton(activity);
    assertTrue(AppRun.screen(activity) instanceof GroupFragment);

    // On the group screen the toolbar button opens the drawer; an item navigates and closes it.
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    toolbarButton(activity);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    NavigationView navigationView = activity.findViewById(R.id.nav_view);
    // Runs the menu item as if it had been tapped.
    navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    settle(activity);
    assertEquals(SettingsFragment.class, AppRun.screen(activity).getClass());
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));

    // Other screens use the default back; the group screen without a pending review leaves the app.
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof GroupFragment);
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void letterExitsShowInterstitialEverySecondTime() {
    MainActivity activity = AppRun.start();
    openLetter(activity);
    assertTrue(AppRun.screen(activity) instanceof LetterFragment);
    // The first exit from a letter shows no interstitial, and the group-letter screen shows the
    // banner.
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof GroupLetterFragment);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAds).getVisibility());
    assertEquals(0, activity.interstitialAd.shown);

    Bundle args = new Bundle();
    args.putInt("group_id", 1);
    args.putInt("letter_id", 2);
    activity.navController.navigate(R.id.action_nav_groupletter_to_nav_letter, args);
    AppRun.idle(300);
    // The second exit, here through the toolbar button, shows the interstitial and resets
    // backPressCount to 0.
    toolbarButton(activity);
    assertEquals(1, activity.interstitialAd.shown);
    assertEquals(0, activity.backPressCount);
    // The screen is checked only after another 1200 ms.
    AppRun.idle(1200);
    assertTrue(AppRun.screen(activity) instanceof GroupLetterFragment);
  }

  @Test
  public void groupTestScreensGoToTesting() {
    MainActivity activity = AppRun.start();
    activity.tabLayout.getTabAt(1).select();
    AppRun.idle(300);
    // Native ads in the lesson list: one after every three lessons, never at the end.
    List<Object> items = ((TestingFragment) AppRun.screen(activity)).adapter.items;
    // Nine items hold seven lessons with ads at indexes 3 and 7, that is after lessons 3 and 6.
    // Lesson 7 ends the list, so no ad follows it.
    assertEquals(9, items.size());
    for (int i = 0; i < items.size(); i++) {
      assertEquals(i == 3 || i == 7, items.get(i) instanceof UnifiedNativeAd);
    }
    Bundle args = new Bundle();
    args.putInt("group_id", 1);
    activity.navController.navigate(R.id.action_nav_testing_to_test_group, args);
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof TestGroupFragment);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAds).getVisibility());
    // Back from a lesson's test returns to its lesson screen.
    activity.findViewById(R.id.start_btn).performClick();
    AppRun.idle(1000);
    assertTrue(AppRun.screen(activity) instanceof TestMultiChoiceFragment);
    activity.onBackPressed();
    AppRun.idle(500);
    assertTrue(AppRun.screen(activity) instanceof TestGroupFragment);
    // Back from the test counts one press.
    assertEquals(1, activity.backPressCount);
    activity.onBackPressed();
    AppRun.idle(300);
    assertTrue(AppRun.screen(activity) instanceof TestingFragment);
    // the lesson list shown again is the only one listening for ads
    assertEquals(1, activity.statusObservable.countObservers());
  }
}
