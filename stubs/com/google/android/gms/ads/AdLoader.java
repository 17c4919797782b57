// Stand-in for Google Mobile Ads' native AdLoader (not served here): each requested ad arrives on
// the main thread as a placeholder native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
  public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

  public AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    this.listener = listener;
  }

  /**
   * Ignores the request and fetches nothing, unlike Google Mobile Ads; ads are numbered from 1, so
   * a count of 3 gives "Sample ad 1" to "Sample ad 3".
   */
  public void loadAds(AdRequest request, int count) {
    for (int i = 1; i <= count; i++) {
      final int number = i;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onUnifiedNativeAdLoaded(new PlaceholderNativeAd("Sample ad " + number,
              "Placeholder native ad content", "Sample advertiser",
              new ColorDrawable(Color.LTGRAY)));
        }
      });
    }
  }

  public static class Builder {
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}
