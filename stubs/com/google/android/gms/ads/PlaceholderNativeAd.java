// The native ad the Google Mobile Ads stand-in (not served here) hands out, with placeholder
// content and a plain drawable as its icon.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

class PlaceholderNativeAd extends UnifiedNativeAd {
  public final String headline;
  public final String body;
  public final String advertiser;
  public final NativeAd.Image icon;

  PlaceholderNativeAd(String headline, String body, String advertiser, final Drawable iconImage) {
    this.headline = headline;
    this.body = body;
    this.advertiser = advertiser;
    this.icon = new NativeAd.Image() {
      @Override
      public Drawable getDrawable() {
        return iconImage;
      }
    };
  }

  @Override
  public String getAdvertiser() {
    return advertiser;
  }

  @Override
  public String getBody() {
    return body;
  }

  @Override
  public String getHeadline() {
    return headline;
  }

  @Override
  public NativeAd.Image getIcon() {
    return icon;
  }
}
