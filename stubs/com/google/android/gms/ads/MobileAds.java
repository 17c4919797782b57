// Stand-in for Google Mobile Ads' SDK start (not served here): there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

import d.d.b.b.a.w.c_2;

public class MobileAds {
  public static void initialize(Context context, c_2 listener) {
  }
}
