// Stand-in for Google Mobile Ads' banner AdView (not served here): a load shows a placeholder text
// and reports the ad loaded to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
  public AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Ignores the request and never fails, unlike Google Mobile Ads, so onAdFailedToLoad is never
   * called.
   */
  public void loadAd(AdRequest request) {
    removeAllViews();
    TextView placeholder = new TextView(getContext());
    placeholder.setText("Ad");
    addView(placeholder);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdLoaded();
        }
      }
    });
  }
}
