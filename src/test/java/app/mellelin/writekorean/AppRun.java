/*
 * Drives the app from launch the way the tests need. start clears singletons, builds
 * SplashActivity and polls until the splash starts an activity, then builds MainActivity from that
 * intent. idle advances the main looper in 100 ms steps of simulated time for as long as the given
 * real time lasts, so background threads can post their results. screen reaches into the
 * navigation host for the fragment now shown.
 */
package app.mellelin.writekorean;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as its launcher does: SplashActivity, then the MainActivity it starts. */
public class AppRun {

  /** Starts the splash, waits until it hands over, and returns the started MainActivity. */
  public static MainActivity start() {
    // Each test has a fresh app data folder: databases opened by an earlier test are left behind.
    app.mellelin.writekorean.data.AppDatabase.instance = null;
    // Each field is cleared so that the next getInstance builds new objects.
    app.mellelin.writekorean.data.UserDatabase.instance = null;
    com.google.firebase.auth.FirebaseAuth.instance = null;
    com.google.firebase.firestore.FirebaseFirestore.instance = null;
    com.google.firebase.analytics.FirebaseAnalytics.instance = null;
    Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = null;
    // Up to 200 rounds of at least 20 ms each, giving the database work and the 500 ms splash
    // delay time to pass.
    for (int i = 0; i < 200 && next == null; i++) {
      idle(20);
      next = shadowOf(splash).getNextStartedActivity();
    }
    if (next == null) {
      throw new AssertionError("the splash started nothing");
    }
    // Built with the very intent the splash started, just as the launcher flow would receive it.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
    idle(0);
    return main.get();
  }

  /** Lets background work finish for a while, running what it posts to the main thread. */
  public static void idle(long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      // Moves simulated time on by 100 ms and runs what falls due, so a delayed post like the
      // splash's fires. yield gives background threads a turn.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Thread.yield();
    } while (System.currentTimeMillis() < end);
    // A final pass runs anything posted after the last step.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The screen the navigation host shows now. */
  public static Fragment screen(MainActivity activity) {
    // The primary navigation fragment is the navigation host, and its first child is the
    // destination on screen.
    return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
        .getChildFragmentManager().getFragments().get(0);
  }
}
