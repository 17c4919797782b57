package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Only the overrides that log a banner load or failure do anything. The int passed to
 * onAdFailedToLoad is not recorded.
 */
public class BannerAdListener extends AdListener {

    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("main activity", "banner ads loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("main activity", "banner ads failed");
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }
}
