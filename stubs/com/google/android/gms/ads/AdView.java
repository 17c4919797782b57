// Stand-in for Google Mobile Ads' banner AdView (not served here): a load shows a placeholder text
// and reports the ad loaded (f()) to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import d.d.b.b.a.c_2;
import d.d.b.b.a.e_2;

public class AdView extends FrameLayout {
  public c_2 listener;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(c_2 listener) {
    this.listener = listener;
  }

  public void a(e_2 request) {
    removeAllViews();
    TextView placeholder = new TextView(getContext());
    placeholder.setText("Ad");
    addView(placeholder);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.f();
        }
      }
    });
  }
}
