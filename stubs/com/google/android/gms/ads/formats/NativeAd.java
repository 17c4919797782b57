// Stand-in for Google Mobile Ads' NativeAd (not served here): its Image, a native ad's image
// asset such as the icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

  public abstract static class Image {
    public abstract Drawable getDrawable();
  }
}
