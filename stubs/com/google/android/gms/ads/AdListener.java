// Stand-in for Google Mobile Ads' AdListener (not served here): the ad callbacks its callers
// override; AdView reports onAdLoaded(), InterstitialAd reports onAdClosed().
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }

  public void onAdClicked() {
  }
}
