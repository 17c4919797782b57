/*
 * Stores sound off and guide speed 2 in the activity's preferences, opens Settings from the
 * navigation drawer and checks that the switch and radio buttons show those values, that each
 * click writes its value at once, and that a letter screen opened afterwards uses them. The keys
 * come from string resources, so the test reads and writes the same entries as the screens.
 */
package app.mellelin.writekorean.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.navigation.NavigationView;

import app.mellelin.writekorean.AppRun;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.ui.group.BrowseLettersTest;
import app.mellelin.writekorean.ui.letter.LetterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drawer -> Settings shows the stored sound and guide speed and stores changes, which a
 * letter screen opened afterwards reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void settingsShowAndStoreSoundAndGuideSpeed() {
    // Every clip opens here, so a letter screen that plays its sound holds a MediaPlayer.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    MainActivity activity = AppRun.start();
    SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
    String soundKey = activity.getString(R.string.saved_sound_key);
    String speedKey = activity.getString(R.string.saved_guide_speed_key);
    // commit writes synchronously, so no write is still pending when the settings screen reads the
    // values.
    preferences.edit().putBoolean(soundKey, false).putInt(speedKey, 2).commit();

    NavigationView drawer = activity.findViewById(R.id.nav_view);
    drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    AppRun.idle(100);
    SettingsFragment settings = (SettingsFragment) AppRun.screen(activity);
    assertFalse(settings.soundSwitch.isChecked());
    // Speed 2 is shown by the fast button; the clicks below show that the default button stores 1.
    assertEquals(R.id.settings_guide_speed_fast_rbtn, settings.guideSpeedGroup.getCheckedRadioButtonId());

    // Each read right after a click uses a default opposite to the expected value, so a click that
    // writes nothing fails the assertion.
    settings.soundSwitch.performClick();
    assertTrue(preferences.getBoolean(soundKey, false));
    settings.soundSwitch.performClick();
    assertFalse(preferences.getBoolean(soundKey, true));
    settings.getView().findViewById(R.id.settings_guide_speed_default_rbtn).performClick();
    assertEquals(1, preferences.getInt(speedKey, 0));
    settings.getView().findViewById(R.id.settings_guide_speed_fast_rbtn).performClick();
    assertEquals(2, preferences.getInt(speedKey, 0));

    activity.onBackPressed();
    AppRun.idle(100);
    LetterFragment letter = BrowseLettersTest.openFirstLetter(BrowseLettersTest.openFirstGroup(activity));
    // With sound off the letter screen holds no player even though the provider above lets every
    // clip open, and speed 2 reaches the WhitePaper.
    assertNull(letter.mediaPlayer);
    assertEquals(2, letter.whitePaper.guideSpeed);
  }
}
