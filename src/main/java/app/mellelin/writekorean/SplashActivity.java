/*
 * Opens the letters database off the main thread, then hands over to the next screen after a short
 * pause. onCreate installs a logging listener on AppDatabase and starts SplashDelayTask. Its
 * doInBackground forces the database open, which runs that listener from AppDatabase's onOpen
 * callback on the background thread. onPostExecute then clears the listener and posts
 * SplashLaunchRunnable.
 */
package app.mellelin.writekorean;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SplashLaunchRunnable;
import app.mellelin.writekorean.data.AppDatabase;

/**
 * Launcher screen. Opens the letters database (creating it on a fresh install) in the background,
 * then SplashLaunchRunnable starts MainActivity and finishes the splash.
 */
public class SplashActivity extends AppCompatActivity {

  /**
   * Milliseconds between the database being open and SplashLaunchRunnable running, as passed to
   * Handler.postDelayed.
   */
  public static final int SPLASH_DELAY = 500;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before the task starts, because the database's onOpen callback reads this field on the
    // background thread.
    AppDatabase.listener = new Runnable() {
      @Override
      public void run() {
        Log.d("splash", "letters database ready");
      }
    };
    new SplashDelayTask(this).execute();
  }

  public static class SplashDelayTask extends AsyncTask<Void, Void, Void> {
    public final SplashActivity activity;

    public SplashDelayTask(SplashActivity activity) {
      this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
      // getInstance only builds the Room object. getWritableDatabase is what opens the file, and
      // on a new install it creates and fills it.
      AppDatabase.getInstance(activity).getOpenHelper().getWritableDatabase();
      return null;
    }

    @Override
    public void onPostExecute(Void result) {
      // Cleared so that later opens of the database no longer run the splash's listener.
      AppDatabase.listener = null;
      // onPostExecute runs on the main thread, so this Handler uses the main looper and the launch
      // runs there SPLASH_DELAY ms later.
      new Handler().postDelayed(new SplashLaunchRunnable(this), SPLASH_DELAY);
    }
  }
}
