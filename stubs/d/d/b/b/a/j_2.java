// Stand-in for the shortened Google Mobile Ads InterstitialAd (not served here): a load makes it
// loaded at once; showing it counts the show, uses up the ad and reports it closed.
package d.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j_2 {
  public c_2 listener;
  public boolean loaded = false;
  public int shown = 0;

  public j_2(Context context) {
  }

  public void c(String adUnitId) {
  }

  public void a(e_2 request) {
    loaded = true;
  }

  public void b(c_2 listener) {
    this.listener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void e() {
    if (loaded) {
      loaded = false;
      shown += 1;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.a();
          }
        }
      });
    }
  }
}
