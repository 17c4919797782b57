// Stand-in for Google Mobile Ads' UnifiedNativeAd (not served here): the assets a native ad
// shows.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
  public abstract String getAdvertiser();

  public abstract String getBody();

  public abstract String getHeadline();

  public abstract NativeAd.Image getIcon();

  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
