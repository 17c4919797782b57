// Stand-in for Google Mobile Ads' UnifiedNativeAdView (not served here): holds the asset views the
// app registers and the ad bound to it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
  public View headlineView;
  public View bodyView;
  public View iconView;
  public View starRatingView;
  public View advertiserView;
  public UnifiedNativeAd nativeAd;

  public UnifiedNativeAdView(Context context) {
    super(context);
  }

  public UnifiedNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHeadlineView(View view) {
    headlineView = view;
  }

  public View getHeadlineView() {
    return headlineView;
  }

  public void setBodyView(View view) {
    bodyView = view;
  }

  public View getBodyView() {
    return bodyView;
  }

  public void setIconView(View view) {
    iconView = view;
  }

  public View getIconView() {
    return iconView;
  }

  public void setStarRatingView(View view) {
    starRatingView = view;
  }

  public void setAdvertiserView(View view) {
    advertiserView = view;
  }

  public View getAdvertiserView() {
    return advertiserView;
  }

  /**
   * Only stores the ad, unlike Google Mobile Ads, which also registers this view to track the ad's
   * impressions and clicks.
   */
  public void setNativeAd(UnifiedNativeAd ad) {
    nativeAd = ad;
  }
}
