// Stand-in for Google Mobile Ads' UnifiedNativeAd (not served here): a() advertiser, b() body, c()
// headline.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
  public abstract String a();

  public abstract String b();

  public abstract String c();

  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
