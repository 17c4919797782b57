/*
 * Starts MainActivity from the activity held by the SplashDelayTask, then finishes that activity
 * so Back from MainActivity does not return to it.
 */
package app.listeners;

import android.content.Intent;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.SplashActivity;

public class SplashLaunchRunnable implements Runnable {

    public final SplashActivity.SplashDelayTask launcher;

    public SplashLaunchRunnable(SplashActivity.SplashDelayTask launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.activity.startActivity(new Intent(launcher.activity, MainActivity.class));
        launcher.activity.finish();
    }
}
