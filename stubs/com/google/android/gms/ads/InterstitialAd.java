// Stand-in for Google Mobile Ads' InterstitialAd (not served here): a load makes it loaded at
// once; showing it counts the show, uses up the ad and reports it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  public AdListener listener;
  public boolean loaded = false;
  public int shown = 0;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  /**
   * Ignores the request and never fails, unlike Google Mobile Ads, and reports no onAdLoaded.
   */
  public void loadAd(AdRequest request) {
    loaded = true;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (loaded) {
      loaded = false;
      shown += 1;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onAdClosed();
          }
        }
      });
    }
  }
}
