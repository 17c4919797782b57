// Stand-in for Google Mobile Ads' SDK start (not served here): there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
  /**
   * Does nothing and never calls the listener, unlike Google Mobile Ads.
   */
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
  }
}
